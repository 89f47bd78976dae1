/*
 * Wraps a JSON response string and reads two things from it: a total count under "TOTALCOUNT", and
 * the value under "ROOT", which it turns into DingDanShuJu objects. getObject reads that value as
 * text, parses it again with Gson and maps each array element to a DingDanShuJu. getData calls
 * getObject and copies the eighteen fields of each object into a HashMap keyed by the field names.
 * Parse failures are printed and give empty results rather than being thrown.
 */
package com.landelio.car.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DealJsonData {
	/**
	 * Never null after construction. It is an empty object when the input string fails to parse.
	 */
	JSONObject json;

	public DealJsonData(String jsonString) {
		try {
			this.json = new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
			// Falling back to an empty object keeps later getInt/getString calls from hitting
			// null. They then fail with JSONException, so the getters return 0 or an empty list.
			this.json = new JSONObject();
		}
	}

	public int getAmount() {
		// Stays 0 when "TOTALCOUNT" is missing or cannot be read as an int.
		int amount = 0;
		try {
			amount = json.getInt("TOTALCOUNT");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return amount;
	}

	public List<HashMap<String, String>> getData() {
		ArrayList<DingDanShuJu> dingdanobjectlist = getObject();
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// Every map gets the same eighteen lowercase keys; a field that is null becomes a null
		// value under its key.
		for (int i = 0; i < dingdanobjectlist.size(); i++) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("sl", dingdanobjectlist.get(i).getSl());
			hashMap.put("qdwz", dingdanobjectlist.get(i).getQdwz());
			hashMap.put("ddfj", dingdanobjectlist.get(i).getDdfj());
			hashMap.put("remark", dingdanobjectlist.get(i).getRemark());
			hashMap.put("gxbh", dingdanobjectlist.get(i).getGxbh());
			hashMap.put("sjhm", dingdanobjectlist.get(i).getSjhm());
			hashMap.put("dhhm", dingdanobjectlist.get(i).getDhhm());
			hashMap.put("ddsj", dingdanobjectlist.get(i).getDdsj());
			hashMap.put("fbr", dingdanobjectlist.get(i).getFbr());
			hashMap.put("hwmc", dingdanobjectlist.get(i).getHwmc());
			hashMap.put("ddzt", dingdanobjectlist.get(i).getDdzt());
			hashMap.put("zdwz", dingdanobjectlist.get(i).getZdwz());
			hashMap.put("lxr", dingdanobjectlist.get(i).getLxr());
			hashMap.put("yfje", dingdanobjectlist.get(i).getYfje());
			hashMap.put("ddid", dingdanobjectlist.get(i).getDdid());
			hashMap.put("sfsj", dingdanobjectlist.get(i).getSfsj());
			hashMap.put("zl", dingdanobjectlist.get(i).getZl());
			hashMap.put("fbsj", dingdanobjectlist.get(i).getFbsj());
			list.add(hashMap);
		}
		return list;
	}

	public ArrayList<DingDanShuJu> getObject() {
		JsonParser parser = new JsonParser();
		Gson gson = new Gson();
		ArrayList<DingDanShuJu> dingdanobjectlist = new ArrayList<DingDanShuJu>();
		JsonElement el = null;
		try {
			// A missing "ROOT" key or malformed text leaves el null.
			el = parser.parse(json.getString("ROOT"));
		} catch (JsonSyntaxException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JsonArray jsonArray = null;
		if (el != null && el.isJsonArray()) {
			jsonArray = el.getAsJsonArray();
		}
		// Anything other than an array, such as an object, a primitive or a parse failure, yields
		// an empty list.
		if (jsonArray == null) {
			return dingdanobjectlist;
		}
		Iterator<JsonElement> iterator = jsonArray.iterator();
		while (iterator.hasNext()) {
			JsonElement e = iterator.next();
			// Gson matches JSON keys to field names: keys with no matching field are ignored, and
			// fields with no key stay null.
			DingDanShuJu data = gson.fromJson(e, DingDanShuJu.class);
			dingdanobjectlist.add(data);
		}
		return dingdanobjectlist;
	}

}
