// Stand-in for the app's backend server: the endpoints, each computing its reply from the request and StubServer's state.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Random;

class Api {

	private static final List<String> STAGES = Arrays.asList("getContainer", "loadOrUnload", "returnContainer");
	private final StubServer s;
	private final Random random = new Random();

	Api(StubServer s) {
		this.s = s;
	}

	void register() {
		s.route("/login!login.do", false, this::login);
		s.route("/login!regAccount.do", false, this::regAccount);
		s.route("/login!getSMS.do", false, this::getSMS);
		s.route("/login!reSetpwd.do", false, this::reSetpwd);
		s.route("/login!logout.do", false, this::logout);
		s.route("/cusm/order!queryOrderForApp.do", true, this::queryOrders);
		s.route("/cusm/order!queryOrderByOrderID.do", true, r -> {
			JSONObject o = s.order(r.p("ddid"));
			return o == null ? "{}" : view(o);
		});
		s.route("/cusm/order!updateOrderInfoBySJApp.do", true, this::updateOrder);
		s.route("/cusm/order!queryOrderStatus.do", true, r -> {
			JSONObject o = s.order(r.p("ddid"));
			return msg(o == null ? "订单不存在" : empty(o.getString("jdrid")) ? "订单尚未被接" : "true");
		});
		s.route("/cusm/order!orderPoint.do", true, this::orderPoint);
		s.route("/base/upLoad!doUploadBatchFile.do", true, this::uploadBatch);
		s.route("/base/upLoad!doUploadFile.do", true, this::uploadFile);
		s.route("/base/upLoad!viewFileById.do", true, this::viewFile);
		s.route("/base/upLoad!queryPictureByUserId.do", true, r -> {
			JSONObject d = s.driver(r.p("userid"));
			if (d == null || empty(d.getString("avatar")))
				return fail("没有头像");
			return new JSONObject().fluentPut("picUrl", "upload\\user\\" + d.getString("userid") + "\\" + d.getString("avatar"));
		});
		s.route("/base/evaluation!saveEvaluationInfo.do", true, this::saveEvaluation);
		s.route("/cusm/judge!getJudgeCustInfo.do", true, this::judgeOfOrder);
		s.route("/cusm/judge!getCustInfoToJudge.do", true, r -> {
			JSONObject p = profileToJudge(r.p("userid"));
			if (p == null)
				return fail("用户不存在");
			if (s.driver(r.p("userid")) == null)
				return p.fluentPut("tags", s.tags.getJSONArray("cust")); // a shipper: the tags to choose from
			JSONArray given = new JSONArray();
			for (Object x : s.evaluations)
				if (r.p("userid").equals(((JSONObject) x).getString("userid")))
					for (Object tag : tagsOf((JSONObject) x, "driver"))
						if (!given.contains(tag))
							given.add(tag);
			return p.fluentPut("tags", given);
		});
		s.route("/cusm/judge!saveJudge.do", true, this::saveJudge);
		s.route("/complain!queryComplainListForApp.do", true, r -> {
			JSONArray list = new JSONArray();
			for (Object c : s.complainReasons)
				if (r.p("custtype").equals(((JSONObject) c).getString("custtype")))
					list.add(c);
			return list;
		});
		s.route("/complain!saveComplainUserInfo.do", true, this::saveComplain);
		s.route("/message!queryMessageForApp.do", true, r -> {
			JSONArray list = new JSONArray();
			for (Object m : s.messages) {
				String user = ((JSONObject) m).getString("user");
				if (empty(user) || user.equals(r.p("user")))
					list.add(m);
			}
			return list;
		});
		s.route("/cusm/cost!queryBalance.do", true, r -> {
			JSONObject d = s.driver(r.p("jdrid"));
			if (d == null)
				return fail("用户不存在");
			JSONObject prof = d.getJSONObject("profile");
			if (prof == null) // no bank card, no account yet: no balance
				return "{\"amtsum\":null,\"cardno\":\"\",\"bank\":\"\"}";
			return new JSONObject().fluentPut("amtsum", money(d.getDoubleValue("balance")))
					.fluentPut("cardno", prof.getString("cardno")).fluentPut("bank", prof.getString("bank"));
		});
		s.route("/cusm/cost!saveDriverDrawMoney.do", true, this::drawMoney);
		s.route("/cusm/cost!queryReceivable.do", true, r -> costs("driverid", r.p("jdrid"), "1"));
		s.route("/cusm/cost!queryNotReceivable.do", true, r -> costs("driverid", r.p("jdrid"), "0"));
		s.route("/cusm/cost!queryCostByOrderIdForDriver.do", true, r -> costs("ddid", r.p("ddid"), null));
		s.route("/bit/bit!getBit.do", true, this::getBit);
		s.route("/bit/bit!queryAmt.do", true, r -> {
			JSONObject d = s.driver(r.p("userid"));
			return new JSONObject().fluentPut("amt", d == null ? -1 : d.getDoubleValue("coins"));
		});
		s.route("/base/driver!queryDriverStatusByID.do", true, r -> {
			JSONObject d = s.driver(r.p("userid"));
			return d == null ? fail("用户不存在") : new JSONObject().fluentPut("sfsh", d.getIntValue("sfsh"));
		});
		s.route("/base/driver!queryDriverInfoByUserId.do", true, r -> {
			JSONObject d = s.driver(r.p("userid"));
			JSONObject prof = d == null ? null : d.getJSONObject("profile");
			if (prof == null)
				return "{}";
			JSONObject wharf = wharf(prof.getString("portid"));
			return new JSONObject().fluentPutAll(prof).fluentPut("userid", d.getString("userid"))
					.fluentPut("portname", wharf == null ? "" : wharf.getString("text"));
		});
		s.route("/base/driver!saveDriverInfo.do", true, this::saveDriverInfo);
		s.route("/base/port!portTreeInitForApp.do", true, r -> s.ports);
		s.route("/secreq/invite!getInviteCodeByUserId.do", true, r -> {
			JSONObject d = s.driver(r.p("userid"));
			return d == null ? fail("用户不存在") : new JSONObject().fluentPut("invitecode", d.getString("invitecode"));
		});
		s.route("/download/download", true, r -> {
			if (!"1".equals(r.p("type")))
				return msg("没有这个类型的版本");
			return msg("true").fluentPutAll(s.version).fluentPut("downloadUrl", s.url() + "/download/" + s.version.getString("ApkName"))
					.fluentRemove("apk");
		});
	}

	// ---- login and account

	private Object login(StubServer.Req r) {
		JSONObject d = s.driverByAccount(r.p("account"));
		if (d == null || !d.getString("password").equals(r.p("password")))
			return fail("用户名或密码错误");
		s.tokens.put(d.getString("token"), d.getString("userid"));
		return ok("登录成功").fluentPut("tokenId", d.getString("token")).fluentPut("userid", d.getString("userid"))
				.fluentPut("username", d.getString("username")).fluentPut("account", d.getString("account"))
				.fluentPut("sessionID", "JS" + d.getString("token")).fluentPut("settlement", d.getString("settlement"));
	}

	private Object getSMS(StubServer.Req r) {
		String phone = r.p("accountReg");
		if (!phone.matches("1\\d{10}"))
			return fail("手机号码不正确");
		String code = String.format("%06d", random.nextInt(1000000));
		s.smsCodes.put(phone, code);
		System.out.println("[stub-server] SMS to " + phone + ": 验证码 " + code);
		return ok("验证码已发送");
	}

	private Object regAccount(StubServer.Req r) {
		String phone = r.p("account");
		if (!phone.matches("1\\d{10}"))
			return fail("手机号码不正确");
		if (s.driverByAccount(phone) != null)
			return fail("该手机号已注册");
		if (r.p("checkno").isEmpty() || !r.p("checkno").equals(s.smsCodes.get(phone)))
			return fail("验证码错误");
		if (r.p("password").length() < 6)
			return fail("密码不能少于6位");
		int max = 1000;
		for (Object o : s.drivers)
			max = Math.max(max, ((JSONObject) o).getIntValue("userid"));
		String userid = String.valueOf(max + 1);
		s.smsCodes.remove(phone);
		s.drivers.add(new JSONObject().fluentPut("userid", userid).fluentPut("account", phone).fluentPut("password", r.p("password"))
				.fluentPut("token", "tk" + userid + Integer.toHexString(random.nextInt())).fluentPut("username", phone)
				.fluentPut("sfsh", 2).fluentPut("settlement", "1").fluentPut("invitecode", "YQ" + userid)
				.fluentPut("salesman", r.p("salesman")).fluentPut("balance", 0).fluentPut("coins", 0)
				.fluentPut("redbags", new JSONArray()).fluentPut("papers", new JSONArray()));
		return ok("注册成功");
	}

	private Object reSetpwd(StubServer.Req r) {
		JSONObject d = s.driverByAccount(r.p("raccount"));
		if (d == null)
			return fail("该手机号未注册");
		if (r.p("rcheckno").isEmpty() || !r.p("rcheckno").equals(s.smsCodes.get(r.p("raccount"))))
			return fail("验证码错误");
		if (r.p("rpassword").length() < 6)
			return fail("密码不能少于6位");
		s.smsCodes.remove(r.p("raccount"));
		d.put("password", r.p("rpassword"));
		return ok("密码修改成功");
	}

	private Object logout(StubServer.Req r) {
		if (r.me != null)
			s.tokens.remove(r.me.getString("token"));
		return ok("已退出");
	}

	// ---- orders

	private Object queryOrders(StubServer.Req r) {
		String jdrid = r.p("jdrid");
		List<String> states = Arrays.asList(r.p("ddzt"), r.p("ddzt1"));
		JSONArray list = new JSONArray();
		for (Object x : s.orders) {
			JSONObject o = (JSONObject) x;
			if (states.contains(o.getString("ddzt")) && jdrid.equals(o.getString("jdrid"))
					&& (r.p("zdwz").isEmpty() || r.p("zdwz").equals(o.getString("zdwz")))
					&& (r.p("gxbh").isEmpty() || r.p("gxbh").equals(o.getString("gxbh"))))
				list.add(view(o));
		}
		return list;
	}

	/** The order as the app gets it: without the server's own keys. */
	private static JSONObject view(JSONObject o) {
		return new JSONObject().fluentPutAll(o).fluentRemove("photos").fluentRemove("slips");
	}

	private Object updateOrder(StubServer.Req r) {
		String op = r.p("orderOperate");
		JSONObject o = s.order(r.p("ddid"));
		if (o == null)
			return fail("订单不存在");
		if ("getOrder".equals(op)) {
			if (!empty(o.getString("jdrid")))
				return fail("该订单已被其他司机接走");
			if (!"1".equals(o.getString("ddzt")) && !"3".equals(o.getString("ddzt")))
				return fail("该订单不能接单");
			if (r.me.getIntValue("sfsh") != 1)
				return fail("您的资料尚未通过审核，不能接单");
			o.put("jdrid", r.me.getString("userid"));
			o.put("ddsj", StubServer.now());
			if ("1".equals(o.getString("ddzt")))
				o.put("ddzt", "2");
			return ok("接单成功");
		}
		if ("signOrder".equals(op))
			return move(r, o, "3", "4", "签收成功");
		if ("sendOrderCost".equals(op))
			return move(r, o, "7", "8", "提交成功");
		return fail("不支持的操作: " + op);
	}

	/** Why the driver may not move this order on from status "from", or null when he may. */
	private JSONObject refuse(StubServer.Req r, JSONObject o, String from) {
		if (o == null)
			return fail("订单不存在");
		if (!r.me.getString("userid").equals(o.getString("jdrid")))
			return fail("这不是您的订单");
		if (!from.equals(o.getString("ddzt")))
			return fail("订单状态不符（当前状态 " + o.getString("ddzt") + "）");
		return null;
	}

	/** Moves the driver's own order from one status to the next, or says why not. */
	private JSONObject move(StubServer.Req r, JSONObject o, String from, String to, String msg) {
		JSONObject no = refuse(r, o, from);
		if (no != null)
			return no;
		o.put("ddzt", to);
		return ok(msg);
	}

	private Object orderPoint(StubServer.Req r) {
		try {
			Double.parseDouble(r.p("point_x"));
			Double.parseDouble(r.p("point_y"));
		} catch (NumberFormatException e) {
			return fail("坐标不正确");
		}
		s.points.add(new JSONObject().fluentPut("userid", r.p("userid")).fluentPut("point_x", r.p("point_x"))
				.fluentPut("point_y", r.p("point_y")).fluentPut("type", r.p("type")).fluentPut("createtime", StubServer.now()));
		return ok("");
	}

	// ---- uploads and files

	/** Decodes the Base64 images of "files" (comma-separated, whitespace and empty items dropped); null if one is not Base64. */
	private static byte[][] images(String files) {
		String[] items = files.split(",");
		byte[][] out = new byte[items.length][];
		int n = 0;
		try {
			for (String item : items) {
				String b64 = item.replaceAll("\\s", "");
				if (!b64.isEmpty())
					out[n++] = Base64.getDecoder().decode(b64);
			}
		} catch (IllegalArgumentException e) {
			return null;
		}
		return Arrays.copyOf(out, n);
	}

	/** Stores the images as dir/prefix_<n>.jpg and adds their paths to paths. */
	private void store(String dir, String prefix, JSONArray paths, byte[][] imgs) {
		for (byte[] img : imgs) {
			String path = dir + "/" + prefix + "_" + (paths.size() + 1) + ".jpg";
			s.files.put(path, img);
			paths.add(path);
		}
	}

	private Object uploadBatch(StubServer.Req r) {
		String type = r.p("postType");
		byte[][] imgs = images(r.p("files"));
		if (imgs == null || imgs.length == 0)
			return fail(imgs == null ? "图片格式不正确" : "请上传图片");
		if ("1".equals(type) || "5".equals(type)) {
			JSONObject d = s.driver(r.p("1".equals(type) ? "driverID" : "userid"));
			if (d == null)
				return fail("用户不存在");
			String dir = "upload/user/" + d.getString("userid");
			if ("1".equals(type) && d.getIntValue("sfsh") == 1)
				return fail("您的信息已通过审核，不能更改!"); // an approved driver's papers stay as approved
			if ("1".equals(type)) {
				store(dir, "paper", d.getJSONArray("papers"), imgs);
				return ok("上传成功");
			}
			String name = "head_" + s.nextId() + ".jpg";
			s.files.put(dir + "/" + name, imgs[0]);
			d.put("avatar", name);
			return ok("上传成功");
		}
		JSONObject o = s.order(r.p("ddid"));
		String op = r.p("orderOperate");
		if ("2".equals(type) && STAGES.contains(op)) {
			JSONObject no = refuse(r, o, String.valueOf(4 + STAGES.indexOf(op)));
			if (no != null)
				return no;
			if ("getContainer".equals(op)) {
				if (r.p("containerno").isEmpty() || r.p("sealno").isEmpty())
					return fail("请填写柜号和铅封号");
				for (String k : new String[] { "containerno", "sealno", "othercontainerno", "othersealno" })
					o.put(k, r.p(k));
			}
		} else if ("9".equals(type) && "sendHasOrderCost".equals(op)) {
			JSONObject no = refuse(r, o, "7");
			if (no != null)
				return no;
			double amt;
			try {
				amt = Double.parseDouble(r.p("amt"));
			} catch (NumberFormatException e) {
				amt = 0;
			}
			if (amt <= 0)
				return fail("费用金额不正确");
			s.costs.add(new JSONObject().fluentPut("id", s.nextId()).fluentPut("orderid", o.getString("ddid"))
					.fluentPut("ddid", o.getString("ddid")).fluentPut("driverid", o.getString("jdrid"))
					.fluentPut("qdwz", o.getString("qdwz")).fluentPut("zdwz", o.getString("zdwz")).fluentPut("amt", money(amt))
					.fluentPut("actualamt", money(amt)).fluentPut("costtype", r.p("costtype")).fluentPut("coststatus", "0")
					.fluentPut("verifystatus", "0").fluentPut("codedesc", "司机上报费用").fluentPut("createtime", StubServer.now())
					.fluentPut("creater", o.getString("jdrid")).fluentPut("bizdate", "").fluentPut("audittime", "").fluentPut("remark", ""));
		} else {
			return fail("不支持的上传: postType=" + type + " orderOperate=" + op);
		}
		photos(o, op, imgs);
		o.put("ddzt", String.valueOf(o.getIntValue("ddzt") + 1));
		return ok("9".equals(type) ? "费用上传成功" : "上传成功");
	}

	private void photos(JSONObject o, String op, byte[][] imgs) {
		JSONObject all = o.getJSONObject("photos");
		if (!all.containsKey(op))
			all.put(op, new JSONArray());
		store("upload/order/" + o.getString("ddid"), op, all.getJSONArray(op), imgs);
	}

	private Object uploadFile(StubServer.Req r) {
		JSONObject o = s.order(r.p("ddid"));
		byte[] f = r.fileParts.get("file1");
		if (o == null || f == null)
			return fail(o == null ? "订单不存在" : "请上传文件");
		photos(o, "file", new byte[][] { f });
		return ok("上传成功");
	}

	private Object viewFile(StubServer.Req r) {
		JSONObject o = s.order(r.p("billid"));
		if (o == null || !"8".equals(r.p("filetype")))
			return new JSONObject().fluentPut("fileUrl", "false");
		StringBuilder b = new StringBuilder();
		for (Object p : o.getJSONArray("slips"))
			b.append(b.length() > 0 ? "," : "").append(((String) p).replace('/', '\\'));
		return new JSONObject().fluentPut("fileUrl", new JSONArray().fluentAdd(b.toString()));
	}

	// ---- evaluations and complaints

	private Object saveEvaluation(StubServer.Req r) {
		JSONObject o = s.order(r.p("ddid"));
		if (o == null)
			return fail("订单不存在");
		if (!r.p("plevel").matches("[1-5]"))
			return fail("请选择评分");
		rate(o, "evaluation", o.getString("fbr"), Double.parseDouble(r.p("plevel")), r.p("desccontent"), "", r);
		return ok("评价成功");
	}

	private Object saveJudge(StubServer.Req r) {
		JSONObject o = s.order(r.p("orderid"));
		double score;
		try {
			score = Double.parseDouble(r.p("score"));
		} catch (NumberFormatException e) {
			score = -1;
		}
		if (o == null || profileToJudge(r.p("userid")) == null)
			return fail(o == null ? "订单不存在" : "用户不存在");
		if (score < 0 || score > 5)
			return fail("评分不正确");
		rate(o, "judge", r.p("userid"), score, r.p("content"), r.p("contentids"), r);
		return ok("评价成功");
	}

	private void rate(JSONObject o, String kind, String userid, double score, String content, String ids, StubServer.Req r) {
		JSONArray tagIds = new JSONArray();
		for (String id : ids.split(","))
			if (!id.trim().isEmpty())
				tagIds.add(id.trim());
		s.evaluations.add(new JSONObject().fluentPut("id", s.nextId()).fluentPut("kind", kind).fluentPut("orderid", o.getString("ddid"))
				.fluentPut("userid", userid).fluentPut("by", r.me.getString("userid")).fluentPut("score", score)
				.fluentPut("content", content).fluentPut("tags", tagIds).fluentPut("createtime", StubServer.now()));
		if (r.me.getString("userid").equals(o.getString("jdrid")))
			o.put("isjudge", "1");
	}

	/** A user's judge profile: name, phone, company, finished order count and average score (null if unknown). */
	private JSONObject profileToJudge(String userid) {
		JSONObject d = s.driver(userid), c = StubServer.find(s.customers, "userid", userid);
		if (d == null && c == null)
			return null;
		int count = 0, n = 0;
		double sum = 0;
		for (Object x : s.orders) {
			JSONObject o = (JSONObject) x;
			if ((userid.equals(o.getString("jdrid")) || userid.equals(o.getString("fbr"))) && o.getIntValue("ddzt") >= 8)
				count++;
		}
		for (Object x : s.evaluations)
			if (userid.equals(((JSONObject) x).getString("userid"))) {
				sum += ((JSONObject) x).getDoubleValue("score");
				n++;
			}
		return new JSONObject().fluentPut("userid", userid).fluentPut("username", (d != null ? d : c).getString("username"))
				.fluentPut("tel", d != null ? d.getString("account") : c.getString("tel"))
				.fluentPut("companyname", d != null ? "" : c.getString("companyname"))
				.fluentPut("comaddress", d != null ? "" : c.getString("comaddress"))
				.fluentPut("ordercount", String.valueOf(count)).fluentPut("score", String.format(Locale.ROOT, "%.1f", n == 0 ? 0 : sum / n));
	}

	/** The profile of a user plus, for one order, the tags given to its shipper (judgeCust) and to its driver (judgeDriver). */
	private Object judgeOfOrder(StubServer.Req r) {
		JSONObject p = profileToJudge(r.p("userid"));
		if (p == null)
			return fail("用户不存在");
		JSONObject o = s.order(r.p("orderid"));
		JSONArray cust = new JSONArray(), driver = new JSONArray();
		for (Object x : s.evaluations) {
			JSONObject e = (JSONObject) x;
			if (o == null || !o.getString("ddid").equals(e.getString("orderid")))
				continue;
			boolean ofCust = e.getString("userid").equals(o.getString("fbr"));
			(ofCust ? cust : driver).addAll(tagsOf(e, ofCust ? "cust" : "driver"));
		}
		return p.fluentPut("tags", new JSONObject().fluentPut("judgeCust", cust).fluentPut("judgeDriver", driver));
	}

	/** The catalogue entries ("cust" or "driver") of the tags that an evaluation gave. */
	private JSONArray tagsOf(JSONObject evaluation, String kind) {
		JSONArray found = new JSONArray();
		for (Object id : evaluation.getJSONArray("tags")) {
			JSONObject tag = StubServer.find(s.tags.getJSONArray(kind), "id", (String) id);
			if (tag != null)
				found.add(tag);
		}
		return found;
	}

	private Object saveComplain(StubServer.Req r) {
		if (s.order(r.p("orderid")) == null)
			return fail("订单不存在");
		if (StubServer.find(s.complainReasons, "id", r.p("complainid")) == null)
			return fail("请选择投诉原因");
		s.complaints.add(new JSONObject().fluentPut("id", s.nextId()).fluentPut("userid", r.me.getString("userid"))
				.fluentPut("orderid", r.p("orderid")).fluentPut("complainid", r.p("complainid")).fluentPut("content", r.p("content"))
				.fluentPut("custype", r.p("custype")).fluentPut("createtime", StubServer.now()));
		return ok("投诉已提交");
	}

	// ---- driver

	private Object saveDriverInfo(StubServer.Req r) {
		JSONObject d = s.driver(r.p("driverToPerson"));
		if (d == null)
			return new JSONObject().fluentPut("success", 0).fluentPut("msg", "用户不存在");
		String missing = r.p("xm").isEmpty() ? "姓名" : r.p("sfzh").isEmpty() ? "身份证号" : r.p("cph").isEmpty() ? "车牌号"
				: !r.p("clzz").matches("\\d+") ? "车辆载重" : wharf(r.p("portid")) == null ? "码头" : null;
		if (missing != null)
			return new JSONObject().fluentPut("success", 0).fluentPut("msg", missing + "不正确");
		JSONObject prof = new JSONObject();
		for (String k : new String[] { "xm", "sfzh", "cph", "portid", "bank", "cardno" })
			prof.put(k, r.p(k));
		prof.put("clzz", Integer.parseInt(r.p("clzz")));
		prof.put("sfst", "on".equals(r.p("sfst")) ? "1" : "0");
		prof.put("sfkwxp", "on".equals(r.p("sfkwxp")) ? "1" : "0");
		d.put("profile", prof);
		d.put("sfsh", 0);
		return new JSONObject().fluentPut("success", 1).fluentPut("msg", "保存成功");
	}

	private JSONObject wharf(String id) {
		for (Object port : s.ports) {
			JSONObject w = StubServer.find(((JSONObject) port).getJSONArray("childList"), "id", id);
			if (w != null)
				return w;
		}
		return null;
	}

	// ---- money

	private Object drawMoney(StubServer.Req r) {
		JSONObject d = s.driver(r.p("driverid"));
		double amt;
		try {
			amt = Double.parseDouble(r.p("drawmoney"));
		} catch (NumberFormatException e) {
			amt = 0;
		}
		if (d == null || amt <= 0)
			return new JSONObject().fluentPut("code", 0).fluentPut("msg", d == null ? "用户不存在" : "提现金额不正确");
		if (amt > d.getDoubleValue("balance") + 1e-9)
			return new JSONObject().fluentPut("code", 0).fluentPut("msg", "余额不足");
		d.put("balance", Math.round((d.getDoubleValue("balance") - amt) * 100) / 100.0);
		JSONObject prof = d.getJSONObject("profile");
		s.withdrawals.add(new JSONObject().fluentPut("id", s.nextId()).fluentPut("driverid", d.getString("userid"))
				.fluentPut("drawmoney", money(amt)).fluentPut("bank", prof == null ? "" : prof.getString("bank"))
				.fluentPut("cardno", prof == null ? "" : prof.getString("cardno")).fluentPut("createtime", StubServer.now()));
		return new JSONObject().fluentPut("code", 1).fluentPut("msg", "提现申请已提交");
	}

	private JSONArray costs(String key, String value, String status) {
		JSONArray list = new JSONArray();
		for (Object x : s.costs) {
			JSONObject c = (JSONObject) x;
			if (value.equals(c.getString(key)) && (status == null || status.equals(c.getString("coststatus"))))
				list.add(c);
		}
		return list;
	}

	private Object getBit(StubServer.Req r) {
		JSONObject d = s.driver(r.p("userid"));
		JSONArray bags = d == null ? new JSONArray() : d.getJSONArray("redbags");
		if (bags.isEmpty())
			return new JSONObject().fluentPut("code", 0).fluentPut("msg", d == null ? "用户不存在" : "红包已经领完了");
		String amt = bags.remove(0).toString();
		d.put("coins", Math.round((d.getDoubleValue("coins") + Double.parseDouble(amt)) * 100) / 100.0);
		return new JSONObject().fluentPut("code", 1).fluentPut("msg", "恭喜获得红包").fluentPut("amt", amt);
	}

	// ---- replies

	static JSONObject ok(String msg) {
		return new JSONObject().fluentPut("success", true).fluentPut("msg", msg);
	}

	static JSONObject fail(String msg) {
		return new JSONObject().fluentPut("success", false).fluentPut("msg", msg);
	}

	private static JSONObject msg(String msg) {
		return new JSONObject().fluentPut("msg", msg);
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private static boolean empty(String v) {
		return v == null || v.isEmpty();
	}
}
