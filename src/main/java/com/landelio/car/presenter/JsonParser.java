/*
 * Static helpers turn server JSON strings into entity objects with org.json by reading fixed keys
 * one by one. Each helper builds its result inside a try block and returns null if any required
 * key is missing or has the wrong type, so callers must check for null rather than expect a partly
 * filled object. The profile and balance parsers also show a long "parse failed" toast on failure,
 * which uses the given Context. The order-list parser fails without a message.
 */
package com.landelio.car.presenter;

import android.content.Context;
import android.widget.Toast;

import com.landelio.car.entity.DaiJieDanEntity;
import com.landelio.car.entity.RemainingEntity;
import com.landelio.car.utils.PersonalInformationChangeSave;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {


	/**
	 * 解析个人信息，失败时返回null
	 */
	public static PersonalInformationChangeSave userInfoPraser(Context context,String result) {
		// The entity is created before parsing but returned only if every key reads, so a partly
		// filled object never escapes.
		PersonalInformationChangeSave enity = new PersonalInformationChangeSave();
		try {
			JSONObject jsonobject=new JSONObject(result);
			String name = jsonobject.getString("xm");
			String userId = jsonobject.getString("userid");
			String idcard = jsonobject.getString("sfzh");
			String carNum = jsonobject.getString("cph");
			// clzz is read as an int and stored as a string, so 30 becomes "30"; a non-numeric
			// value throws and the method returns null.
			int carZhong = jsonobject.getInt("clzz");
			String bank = jsonobject.getString("bank");
			String cardno = jsonobject.getString("cardno");
			String portname = jsonobject.getString("portname");
			String portid = jsonobject.getString("portid");
			String sfst = jsonobject.getString("sfst");
			String sfkwxp = jsonobject.getString("sfkwxp");
			enity.setName(name);
			enity.setUserId(userId);
			enity.setIdcard(idcard);
			enity.setCarNum(carNum);
			enity.setCarZhong(carZhong+"");
			enity.setBank(bank);
			enity.setCardno(cardno);
			enity.setPortname(portname);
			enity.setPortid(portid);
			// Only the exact string "1" sets each flag to "1"; any other value, such as "0" or
			// "yes", becomes "0", so the entity always holds "1" or "0".
			if(("1").equals(sfkwxp)){
				enity.setIscarDan("1");
			}else{
				enity.setIscarDan("0");
			}
			if(("1").equals(sfst)){
				enity.setIscarDouble("1");
			}else{
				enity.setIscarDouble("0");
			}
				
		} catch (JSONException e) {
			e.printStackTrace();
			// Toast.makeText needs a thread with a Looper, so this parser should run on the main
			// thread or another Looper thread.
			Toast.makeText(context, "解析失败！", Toast.LENGTH_LONG).show();
			return null;
		}

		return enity;
	}
	


	/**
	 * 解析余额信息，失败时返回null
	 */
	public static RemainingEntity RemainingPraser(Context context,String result) {
		RemainingEntity enity = new RemainingEntity();
		try {
			// All three balance fields are required strings; a missing one returns null after the
			// toast.
			JSONObject jsonobject=new JSONObject(result);
			String amtsum = jsonobject.getString("amtsum");
			String cardno = jsonobject.getString("cardno");
			String bank = jsonobject.getString("bank");
			enity.setAmtsum(amtsum);
			enity.setCardno(cardno);
			enity.setBank(bank);
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(context, "解析失败！", Toast.LENGTH_LONG).show();
			return null;
		}

		return enity;
	}
	
	/**
	 * 待接单 / 已接单列表解析，失败时返回null
	 */
	public static List<DaiJieDanEntity> daijiedanPraser(Context context,String result){
		// An empty JSON array "[]" gives an empty list, not null; null means the input failed to
		// parse.
		List<DaiJieDanEntity> enitys = new ArrayList<DaiJieDanEntity>(); 
		try {
			JSONArray jsonarray=new JSONArray(result);
			for (int i = 0; i < jsonarray.length(); i++) {
				DaiJieDanEntity enity = new DaiJieDanEntity();
				JSONObject jsonobject=jsonarray.getJSONObject(i);				
	            // Integer fields (sfst, sl, zl, sfsj, number, dangerous, sffp, volume) use getInt
	            // and fail on non-numeric values; yfje is read as a double.
	            int sfst = jsonobject.getInt("sfst");
	            enity.setSfst(sfst);
	            String qdwz = jsonobject.getString("qdwz");
	            enity.setQdwz(qdwz);
				String remark = jsonobject.getString("remark");
				enity.setRemark(remark);
				String fbsj = jsonobject.getString("fbsj");
				enity.setFbsj(fbsj);
				String ddsj = jsonobject.getString("ddsj");
				enity.setDdsj(ddsj);
				String arrivedate = jsonobject.getString("arrivedate");
				enity.setArrivedate(arrivedate);
				String arrivetime = jsonobject.getString("arrivetime");
				enity.setArrivetime(arrivetime);
                String hwmc = jsonobject.getString("hwmc");
				enity.setHwmc(hwmc);
				String gxbh = jsonobject.getString("gxbh");
				enity.setGxbh(gxbh);
				int sl = jsonobject.getInt("sl");
				enity.setSl(sl);
				int zl = jsonobject.getInt("zl");
				enity.setZl(zl);
				String companyname = jsonobject.getString("companyname");
				enity.setCompanyname(companyname);
				String orderaddress = jsonobject.getString("orderaddress");
				enity.setOrderaddress(orderaddress);
				String lxr = jsonobject.getString("lxr");
				enity.setLxr(lxr);
				String dhhm = jsonobject.getString("dhhm");
				enity.setDhhm(dhhm);
				String zdwz = jsonobject.getString("zdwz");
				enity.setZdwz(zdwz);
				String invoicetype = jsonobject.getString("invoicetype");
				enity.setInvoicetype(invoicetype);
				String fbr = jsonobject.getString("fbr");
				enity.setFbr(fbr);
				int sfsj = jsonobject.getInt("sfsj");
				enity.setSfsj(sfsj);
				String ddfj = jsonobject.getString("ddfj");
				enity.setDdfj(ddfj);
				String sjhm = jsonobject.getString("sjhm");
				enity.setSjhm(sjhm);
				int number = jsonobject.getInt("number");
				enity.setNumber(number);
				int dangerous = jsonobject.getInt("dangerous");
				enity.setDangerous(dangerous);
				String ddzt = jsonobject.getString("ddzt");
				enity.setDdzt(ddzt);
				int sffp = jsonobject.getInt("sffp");
				enity.setSffp(sffp);
				String email = jsonobject.getString("email");
				enity.setEmail(email);
				double yfje = jsonobject.getDouble("yfje");
				enity.setYfje(yfje);
				String ddid = jsonobject.getString("ddid");
				enity.setDdid(ddid);
				int volume = jsonobject.getInt("volume");
				enity.setVolume(volume);
				String containerno = jsonobject.getString("containerno");
				enity.setContainerno(containerno);
				String containerowner = jsonobject.getString("containerowner");
				enity.setContainerowner(containerowner);
				String ownername = jsonobject.getString("ownername");
				enity.setOwnername(ownername);
				String billofladingno = jsonobject.getString("billofladingno");
				enity.setBillofladingno(billofladingno);
				String sealno = jsonobject.getString("sealno");
				enity.setSealno(sealno);
				String othercontainerno = jsonobject.getString("othercontainerno");
				enity.setOthercontainerno(othercontainerno);
				String othersealno = jsonobject.getString("othersealno");
				enity.setOthersealno(othersealno);	
				String settlement = jsonobject.getString("settlement");
				enity.setSettlement(settlement);
				String paystatus = jsonobject.getString("paystatus");
				enity.setPaystatus(paystatus);
				// Each entity is added only after all its keys read; one bad element anywhere
				// discards the whole list and the method returns null.
				enitys.add(enity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Unlike the other two parsers, no toast is shown on failure here.
			return null;
		}

		return enitys;

	}
	
}
