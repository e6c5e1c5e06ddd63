/*
 * Holds one order as 39 string fields and builds it from either a dom4j XML node or a Gson
 * JsonObject. The two parsers fill the same setters from differently named sources: XML uses short
 * child tags such as ON and TF, and JSON uses long keys such as OrderNum and TotalFee. No value is
 * converted, so states, amounts and times stay text, and readers compare strings like "0" or parse
 * numbers themselves. toString prints every field for logging.
 */
package com.mimezo.office_system.data;

import com.google.gson.JsonObject;
import com.mimezo.office_system.util.Dom4jUtil;

import java.io.Serializable;

import org.dom4j.Node;

public class GetOrderListResult implements Serializable {

	private static final long serialVersionUID = -367061600508136955L;
	
	public final static int PAGE_SZIE = 10;
	
	/**
	 * Both parsers fill this from the ShopType tag or key, so the field name and the source name
	 * differ.
	 */
	private String showtype;

	public String getShowtype() {
		return showtype;
	}

	public void setShowtype(String showtype) {
		this.showtype = showtype;
	}

	/**
	 * 订单编号
	 */
	private String on;

	/**
	 * 乘客编号
	 */
	private String cn;

	/**
	 * 司机编号
	 */
	private String dn;

	/**
	 * 预约时间
	 */
	private String at;

	/**
	 * 实际开始时间
	 */
	private String st;

	/**
	 * 开始地址
	 */
	private String sa;

	/**
	 * 开始上车位置经纬度
	 */
	private String sg;

	/**
	 * 订单来源：Android,,IPhone,,
	 */
	private String os;

	/**
	 * 0:已完成（一键下班或到达目的地），1：开启（刚刚建立订单、司机接单）,2:等待（乘客应邀）,3:行程中（乘客上车），4:取消（司机取消或者乘客取消），-1：未确认（无司机），
	 */
	private String ot;

	/**
	 * 结算状态 0：未结算,1：已结算
	 */
	private String ss;

	/**
	 * 结算时间(一键下班或到达目的地的时间)
	 */
	private String sst;

	/**
	 * 是否自动分配。如果是指派订单，则为2
	 */
	private String ao;

	/**
	 * 预约备注
	 */
	private String or;

	/**
	 * 乘客姓名
	 */
	private String cname;

	/**
	 * 通话时间
	 */
	private String ct;

	/**
	 * 下车时间
	 */
	private String pt;

	/**
	 * 下车位置
	 */
	private String pa;

	/**
	 * 下车位置经纬度
	 */
	private String pg;

	/**
	 * 等待时间(计时状态)0:进行中,1:计时暂停(行程中的无计费等待),-1:未计时,-2:计费等待
	 */
	private String wt;

	/**
	 * 等待时间(单位小时，精确到秒)
	 */
	private String wh;

	/**
	 * 里程（单位是公里,string类型，自行转换为浮点）
	 */
	private String mk;

	/**
	 * 总费用(如果为开，则为实时的总费用)，
	 */
	private String tf;

	/**
	 * 车牌号码
	 */
	private String nc;

	/**
	 * 车型
	 */
	private String mc;

	/**
	 * 车辆状态：离线0，重车1，更多
	 */
	private String sc;

	/**
	 * 回单抬头
	 */
	private String rtt;

	/**
	 * 回单内容
	 */
	private String rcc;

	/**
	 * 联系人名字
	 */
	private String rlm;

	/**
	 * 联系人电话
	 */
	private String rlt;

	/**
	 * 联系地址
	 */
	private String rla;

	/**
	 * 邮编
	 */
	private String rpc;

	/**
	 * 用户密钥编号
	 */
	private String ccm;

	/**
	 * 计算费用里程（单位，米）
	 */
	private String ccf;

	/**
	 * 计算等待时间
	 */
	private String cwt;

	/**
	 * 计算时间(分钟)
	 */
	private String cct;

	/**
	 * 已优惠费用1(默认无优惠,0,有优惠，正数)
	 */
	private String pf;

	/**
	 * 取消备注 ocr
	 */
	private String ocr;

	/**
	 * 取消人电话 occ
	 */
	private String occ;
	
	/**
	 * 获取取消人电话
	 * @return
	 */
	public String getOcc() {
		// Set from the OCC tag in XML but from the CellPhone key in JSON.
		return occ;
	}

	/**
	 * 设置取消人电话
	 * @param occ
	 */
	public void setOcc(String occ) {
		this.occ = occ;
	}
	
	/**
	 * 获取取消备注
	 * @return
	 */
	public String getOcr() {
		return ocr;
	}

	/**
	 * 设置取消备注
	 * @param ocr
	 */
	public void setOcr(String ocr) {
		this.ocr = ocr;
	}
	
	/**
	 * 已优惠费用1(默认无优惠,0,有优惠，正数)
	 */
	public String getPf() {
		return pf;
	}

	/**
	 * 已优惠费用1(默认无优惠,0,有优惠，正数)
	 */
	public void setPf(String pf) {
		this.pf = pf;
	}

	/**
	 * 获取计算时间
	 * @return
	 */
	public String getCct() {
		return cct;
	}

	/**
	 * 设置计算时间
	 * @param cct
	 */
	public void setCct(String cct) {
		this.cct = cct;
	}

	/**
	 * 获取计算等待时间
	 * @return
	 */
	public String getCwt() {
		// JSON fills this from the WaitTime key, while the similarly named wt comes from
		// TimerState.
		return cwt;
	}

	/**
	 * 设置计算等待时间
	 * @param cwt
	 */
	public void setCwt(String cwt) {
		this.cwt = cwt;
	}

	/**
	 * 获取用户密钥编号
	 * @return
	 */
	public String getCcm() {
		// JSON reads this from userKeyNum, the only key in parseFromJSON that starts lower-case,
		// so the key spelling must match exactly or the parse fails.
		return ccm;
	}

	/**
	 * 设置用户密钥编号
	 * @param ccm
	 */
	public void setCcm(String ccm) {
		this.ccm = ccm;
	}
	
	/**
	 * 获取计算费用里程（单位，米）
	 * @return
	 */
	public String getCcf() {
		// JSON fills this from the CalcFee key even though the field comment describes a mileage
		// in meters; XML uses the CCF tag.
		return ccf;
	}

	/**
	 * 设置计算费用里程（单位，米）
	 * @param ccf
	 */
	public void setCcf(String ccf) {
		this.ccf = ccf;
	}

	/**
	 * 获取联系人名字
	 * @return
	 */
	public String getRlm() {
		return rlm;
	}

	/**
	 * 设置联系人名字
	 * @param rlm
	 */
	public void setRlm(String rlm) {
		this.rlm = rlm;
	}

	/**
	 * 获取联系人电话
	 * @return
	 */
	public String getRlt() {
		return rlt;
	}

	/**
	 * 设置联系人电话
	 * @param rlt
	 */
	public void setRlt(String rlt) {
		this.rlt = rlt;
	}

	/**
	 * 获取联系地址
	 * @return
	 */
	public String getRla() {
		return rla;
	}

	/**
	 * 设置联系地址
	 * @param rla
	 */
	public void setRla(String rla) {
		this.rla = rla;
	}

	/**
	 * 获取邮编
	 * @return
	 */
	public String getRpc() {
		return rpc;
	}

	/**
	 * 设置邮编
	 * @param rpc
	 */
	public void setRpc(String rpc) {
		this.rpc = rpc;
	}

	/**
	 * 获取回单抬头
	 * @return
	 */
	public String getRtt() {
		return rtt;
	}

	/**
	 * 设置回单抬头
	 * @param rtt
	 */
	public void setRtt(String rtt) {
		this.rtt = rtt;
	}

	/**
	 * 获取回单内容
	 * @return
	 */
	public String getRcc() {
		return rcc;
	}

	/**
	 * 设置回单内容
	 * @param rcc
	 */
	public void setRcc(String rcc) {
		this.rcc = rcc;
	}

	/**
	 * 获取车辆状态
	 * @return
	 */
	public String getSc() {
		return sc;
	}

	/**
	 * 设置车辆状态
	 * @param sc
	 */
	public void setSc(String sc) {
		this.sc = sc;
	}

	/**
	 * 获取车辆型号
	 * @return
	 */
	public String getMc() {
		return mc;
	}

	/**
	 * 设置车辆型号
	 * @param mc
	 */
	public void setMc(String mc) {
		this.mc = mc;
	}

	/**
	 * 获取车牌号码
	 * @return
	 */
	public String getNc() {
		return nc;
	}

	/**
	 * 设置车牌号码
	 * @param nc
	 */
	public void setNc(String nc) {
		this.nc = nc;
	}

	/**
	 * 获取总费用
	 * @return
	 */
	public String getTf() {
		return tf;
	}

	/**
	 * 设置总费用
	 * @param tf
	 */
	public void setTf(String tf) {
		this.tf = tf;
	}

	/**
	 * 获取里程
	 * @return
	 */
	public String getMk() {
		// Kept as text such as "12.5"; converting it with Double.parseDouble throws on empty or
		// non-numeric text.
		return mk;
	}

	/**
	 * 设置里程
	 * @param mk
	 */
	public void setMk(String mk) {
		this.mk = mk;
	}

	/**
	 * 获取等待时间(单位小时，精确到秒)
	 * @return
	 */
	public String getWh() {
		// Hours as text, so "0.5" stands for 30 minutes; parse it before doing arithmetic.
		return wh;
	}

	/**
	 * 设置等待时间(单位小时，精确到秒)
	 * @param wh
	 */
	public void setWh(String wh) {
		this.wh = wh;
	}

	/**
	 * 获取等待时间
	 * @return
	 */
	public String getWt() {
		// Holds a timer-state code read from WT or TimerState, such as "-2", not a duration; the
		// waiting hours are in wh.
		return wt;
	}

	/**
	 * 设置等待时间
	 * @param wt
	 */
	public void setWt(String wt) {
		this.wt = wt;
	}

	/**
	 * 获取下车经纬度
	 * @return
	 */
	public String getPg() {
		// The coordinates arrive as one string, and this class never splits them into latitude and
		// longitude.
		return pg;
	}

	/**
	 * 设置下车经纬度
	 * @param pg
	 */
	public void setPg(String pg) {
		this.pg = pg;
	}

	/**
	 * 获取下车位置
	 * @return
	 */
	public String getPa() {
		return pa;
	}

	/**
	 * 设置下车位置
	 * @param pa
	 */
	public void setPa(String pa) {
		this.pa = pa;
	}

	/**
	 * 获取下车时间
	 * @return
	 */
	public String getPt() {
		return pt;
	}

	/**
	 * 设置下车时间
	 * @param pt
	 */
	public void setPt(String pt) {
		this.pt = pt;
	}

	/**
	 * 获取通话时间
	 * @return
	 */
	public String getCt() {
		return ct;
	}

	/**
	 * 设置通话时间
	 * @param ct
	 */
	public void setCt(String ct) {
		this.ct = ct;
	}

	/**
	 * 获取乘客名字
	 * 
	 * @return
	 */
	public String getCname() {
		// XML reads the mixed-case tag CName, unlike the all-caps tags used for most fields.
		return cname;
	}

	/**
	 * 设置乘客名字
	 * 
	 * @param cname
	 */
	public void setCname(String cname) {
		this.cname = cname;
	}

	/**
	 * 获取订单备注
	 * 
	 * @return
	 */
	public String getOr() {
		return or;
	}

	/**
	 * 设置订单备注
	 * 
	 * @param or
	 */
	public void setOr(String or) {
		this.or = or;
	}

	/**
	 * 获取是否自动分配订单
	 * 
	 * @return
	 */
	public String getAo() {
		// Compare as text; the field comment names "2" for assigned orders.
		return ao;
	}

	/**
	 * 设置是否自动分配订单
	 * 
	 * @param ao
	 */
	public void setAo(String ao) {
		this.ao = ao;
	}

	/**
	 * 获取结算时间
	 * 
	 * @return
	 */
	public String getSst() {
		return sst;
	}

	/**
	 * 设置结算时间
	 * 
	 * @param sst
	 */
	public void setSst(String sst) {
		this.sst = sst;
	}

	/**
	 * 获取结算状态
	 * 
	 * @return
	 */
	public String getSs() {
		return ss;
	}

	/**
	 * 设置结算状态
	 * 
	 * @param ss
	 */
	public void setSs(String ss) {
		this.ss = ss;
	}

	/**
	 * 获取订单状态
	 * 
	 * @return
	 */
	public String getOt() {
		// The codes are strings, so test with "3".equals(ot) rather than a numeric compare; "-1"
		// is a listed state, not an error marker.
		return ot;
	}

	/**
	 * 设置订单状态
	 * 
	 * @param ot
	 */
	public void setOt(String ot) {
		this.ot = ot;
	}

	/**
	 * 获取订单来源
	 * 
	 * @return
	 */
	public String getOs() {
		return os;
	}

	/**
	 * 设置订单来源
	 * 
	 * @param os
	 */
	public void setOs(String os) {
		this.os = os;
	}

	/**
	 * 获取开始上车位置经纬度
	 * 
	 * @return
	 */
	public String getSg() {
		return sg;
	}

	/**
	 * 设置开始上车位置经纬度
	 * 
	 * @param sg
	 */
	public void setSg(String sg) {
		this.sg = sg;
	}

	/**
	 * 获取开始地址
	 * 
	 * @return
	 */
	public String getSa() {
		return sa;
	}

	/**
	 * 设置开始地址
	 * 
	 * @param sa
	 */
	public void setSa(String sa) {
		this.sa = sa;
	}

	/**
	 * 获取实际开始时间
	 * 
	 * @return
	 */
	public String getSt() {
		return st;
	}

	/**
	 * 设置实际开始时间
	 * 
	 * @param st
	 */
	public void setSt(String st) {
		this.st = st;
	}

	/**
	 * 获取预约时间
	 * 
	 * @return
	 */
	public String getAt() {
		return at;
	}

	/**
	 * 设置预约时间
	 * 
	 * @param at
	 */
	public void setAt(String at) {
		this.at = at;
	}

	/**
	 * 获取订单号
	 * 
	 * @return
	 */
	public String getOn() {
		return on;
	}

	/**
	 * 设置订单号
	 * 
	 * @param on
	 */
	public void setOn(String on) {
		this.on = on;
	}

	/**
	 * 获取乘客编号
	 * 
	 * @return
	 */
	public String getCn() {
		return cn;
	}

	/**
	 * 设置乘客编号
	 * 
	 * @param cn
	 */
	public void setCn(String cn) {
		this.cn = cn;
	}

	/**
	 * 获取司机编号
	 * 
	 * @return
	 */
	public String getDn() {
		return dn;
	}

	/**
	 * 设置司机编号
	 * 
	 * @param dn
	 */
	public void setDn(String dn) {
		this.dn = dn;
	}

	/**
	 * 从xml中获取单个的订单信息
	 * 
	 * @param order
	 * @return
	 */
	public static GetOrderListResult parseFromXML(Node order) {
		// A null node gives a null result rather than an empty object, so callers must check
		// before use.
		GetOrderListResult orderResult = null;
		if (order == null) {
			return orderResult;
		}
		orderResult = new GetOrderListResult();
		// Each field is read by its exact child tag name through Dom4jUtil.getChildNodeText, and
		// whatever that helper returns for an absent tag is stored unchanged.
		orderResult.setOn(Dom4jUtil.getChildNodeText(order, "ON"));
		orderResult.setCn(Dom4jUtil.getChildNodeText(order, "CN"));
		orderResult.setDn(Dom4jUtil.getChildNodeText(order, "DN"));
		orderResult.setAt(Dom4jUtil.getChildNodeText(order, "AT"));
		orderResult.setSt(Dom4jUtil.getChildNodeText(order, "ST"));
		orderResult.setSa(Dom4jUtil.getChildNodeText(order, "SA"));
		orderResult.setSg(Dom4jUtil.getChildNodeText(order, "SG"));
		orderResult.setOs(Dom4jUtil.getChildNodeText(order, "OS"));
		orderResult.setOt(Dom4jUtil.getChildNodeText(order, "OT"));
		orderResult.setSs(Dom4jUtil.getChildNodeText(order, "SS"));
		orderResult.setSst(Dom4jUtil.getChildNodeText(order, "SST"));
		orderResult.setAo(Dom4jUtil.getChildNodeText(order, "AO"));
		orderResult.setOr(Dom4jUtil.getChildNodeText(order, "OR"));
		orderResult.setCname(Dom4jUtil.getChildNodeText(order, "CName"));
		orderResult.setCt(Dom4jUtil.getChildNodeText(order, "CT"));
		orderResult.setPt(Dom4jUtil.getChildNodeText(order, "PT"));
		orderResult.setPa(Dom4jUtil.getChildNodeText(order, "PA"));
		orderResult.setPg(Dom4jUtil.getChildNodeText(order, "PG"));
		orderResult.setWt(Dom4jUtil.getChildNodeText(order, "WT"));
		orderResult.setWh(Dom4jUtil.getChildNodeText(order, "WH"));
		orderResult.setMk(Dom4jUtil.getChildNodeText(order, "MK"));
		orderResult.setTf(Dom4jUtil.getChildNodeText(order, "TF"));
		orderResult.setNc(Dom4jUtil.getChildNodeText(order, "NC"));
		orderResult.setMc(Dom4jUtil.getChildNodeText(order, "MC"));
		orderResult.setSc(Dom4jUtil.getChildNodeText(order, "SC"));
		orderResult.setRtt(Dom4jUtil.getChildNodeText(order, "RTT"));
		orderResult.setRcc(Dom4jUtil.getChildNodeText(order, "RCC"));
		orderResult.setRlm(Dom4jUtil.getChildNodeText(order, "RLM"));
		orderResult.setRlt(Dom4jUtil.getChildNodeText(order, "RLT"));
		orderResult.setRla(Dom4jUtil.getChildNodeText(order, "RLA"));
		orderResult.setRpc(Dom4jUtil.getChildNodeText(order, "RPC"));
		orderResult.setCcm(Dom4jUtil.getChildNodeText(order, "CCM"));
		orderResult.setCcf(Dom4jUtil.getChildNodeText(order, "CCF"));
		orderResult.setCwt(Dom4jUtil.getChildNodeText(order, "CWT"));
		orderResult.setCct(Dom4jUtil.getChildNodeText(order, "CCT"));
		orderResult.setPf(Dom4jUtil.getChildNodeText(order, "PF"));
		orderResult.setOcr(Dom4jUtil.getChildNodeText(order, "OCR"));
		orderResult.setOcc(Dom4jUtil.getChildNodeText(order, "OCC"));
		// ShopType and CName are the only mixed-case tags; every other tag is all caps.
		orderResult.setShowtype(Dom4jUtil.getChildNodeText(order, "ShopType"));
		return orderResult;
	}

	/**
	 * 从json中获取单个的订单信息
	 * 
	 * @param order
	 * @return
	 */
	public static GetOrderListResult parseFromJSON(JsonObject order) {
		GetOrderListResult orderResult = null;
		// Null input gives null, as in parseFromXML.
		if (order == null) {
			return orderResult;
		}
		// The fields are set in the same order as in parseFromXML, so the two key lists can be
		// compared line by line.
		orderResult = new GetOrderListResult();
		// Every key must be present and non-null. A missing key makes get return null, so
		// getAsString throws NullPointerException, and a JSON null makes getAsString throw
		// UnsupportedOperationException, so one absent field aborts the whole parse. JSON numbers
		// become their text, so 12.5 becomes "12.5".
		orderResult.setOn(order.get("OrderNum").getAsString());
		orderResult.setCn(order.get("ClientNum").getAsString());
		orderResult.setDn(order.get("DriverNum").getAsString());
		orderResult.setAt(order.get("AppointmentTime").getAsString());
		orderResult.setSt(order.get("StartTime").getAsString());
		orderResult.setSa(order.get("StartAddress").getAsString());
		orderResult.setSg(order.get("StartGps").getAsString());
		orderResult.setOs(order.get("OrderSource").getAsString());
		orderResult.setOt(order.get("OrderState").getAsString());
		orderResult.setSs(order.get("SettleState").getAsString());
		orderResult.setSst(order.get("SettleTime").getAsString());
		orderResult.setAo(order.get("IsAutoOrder").getAsString());
		orderResult.setOr(order.get("Remark").getAsString());
		orderResult.setCname(order.get("ClientName").getAsString());
		orderResult.setCt(order.get("ContactTime").getAsString());
		orderResult.setPt(order.get("StopTime").getAsString());
		orderResult.setPa(order.get("StopAddress").getAsString());
		orderResult.setPg(order.get("StopGps").getAsString());
		// TimerState feeds wt and WaitHours feeds wh; the key named WaitTime goes to cwt further
		// down.
		orderResult.setWt(order.get("TimerState").getAsString());
		orderResult.setWh(order.get("WaitHours").getAsString());
		orderResult.setMk(order.get("Mileage").getAsString());
		orderResult.setTf(order.get("TotalFee").getAsString());
		orderResult.setNc(order.get("CarNum").getAsString());
		orderResult.setMc(order.get("CarModel").getAsString());
		orderResult.setSc(order.get("CarState").getAsString());
		orderResult.setRtt(order.get("ReceiptTitle").getAsString());
		orderResult.setRcc(order.get("ReceiptContent").getAsString());
		orderResult.setRlm(order.get("LinkMain").getAsString());
		orderResult.setRlt(order.get("LinkTel").getAsString());
		orderResult.setRla(order.get("LinkAddress").getAsString());
		orderResult.setRpc(order.get("PostCode").getAsString());
		orderResult.setCcm(order.get("userKeyNum").getAsString());
		orderResult.setCcf(order.get("CalcFee").getAsString());
		orderResult.setCwt(order.get("WaitTime").getAsString());
		orderResult.setCct(order.get("CalcTime").getAsString());
		orderResult.setPf(order.get("PreferentialFee").getAsString());
		orderResult.setOcr(order.get("CancelRemark").getAsString());
		// CellPhone feeds occ, the field the comments describe as the canceller's phone.
		orderResult.setOcc(order.get("CellPhone").getAsString());
		orderResult.setShowtype(order.get("ShopType").getAsString());
		return orderResult;
	}

	@Override
	public String toString() {
		// Lists the order fields in declaration order and then showtype; a null field prints as
		// the text null.
		return "GetOrderListResult [on=" + on + ", cn=" + cn + ", dn=" + dn
				+ ", at=" + at + ", st=" + st + ", sa=" + sa + ", sg=" + sg
				+ ", os=" + os + ", ot=" + ot + ", ss=" + ss + ", sst=" + sst
				+ ", ao=" + ao + ", or=" + or + ", cname=" + cname + ", ct="
				+ ct + ", pt=" + pt + ", pa=" + pa + ", pg=" + pg + ", wt="
				+ wt + ", wh=" + wh + ", mk=" + mk + ", tf=" + tf + ", nc="
				+ nc + ", mc=" + mc + ", sc=" + sc + ", rtt=" + rtt + ", rcc="
				+ rcc + ", rlm=" + rlm + ", rlt=" + rlt + ", rla=" + rla
				+ ", rpc=" + rpc + ", ccm=" + ccm + ", ccf=" + ccf + ", cwt="
				+ cwt + ", cct=" + cct + ", pf=" + pf + ", ocr=" + ocr
				+ ", occ=" + occ + ", showtype=" + showtype + "]";
	}
}
