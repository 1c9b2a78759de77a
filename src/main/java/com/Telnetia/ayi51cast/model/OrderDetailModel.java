/*
 * Holds one order's detail as plain text: the broker and company, the order's dates, address,
 * price and flags, the nurse, the staff member, and the favourite and transfer markers. Every
 * field is a String that starts as null, and each setter stores its argument unchanged, so nothing
 * is parsed, trimmed or checked here. Readers must handle null or empty text themselves. Accessors
 * come in independent get/set pairs, with no required call order and no state beyond the
 * instance's own fields.
 */
package com.Telnetia.ayi51cast.model;

/**
 * Has only the implicit no-argument constructor, so an instance starts with every field null and
 * is filled one setter at a time.
 */
public class OrderDetailModel {
    //中介公司名称
    private String COMPANY_TRUENAME;
    //中介编号
	private String BROKER_NO;
    //中介 名称
	private String BROKER_TRUENAME;
    //中介联系 电话
	private String BROKER_PHONE;
	//派单状态
	private String ORDER_FLAG;
	//身份ID
	private String NURSE_TYPEID;
    //订单编号
    private String ORDER_ID;
	//开始服务日期
	private String ORDER_DATE;
    //用户所在小区
	private String ORDER_ADDRESS;
    //价格
	private String ORDER_PRICE;
    //是否首次订单 Y-首次 N-非首次
	private String ORDER_WORKFLAG;
    //O-育婴师 Y-月嫂
	private String ORDER_NURSE_TYPE;
    //是否有老人需要照看
	private String ORDER_ONESELF_TYPE;
    //面积
	private String ORDER_HOUSEAREA;
    //住房条件
	private String ORDER_HOUSEPRICE;
    //其他需求
	private String ORDER_OTHER_NEED;
    //下单 人说的话
	private String ORDER_SAY;
	//报名人数
	private String sayLength;
    //下单时间
	private String ORDER_ORDERTIME;
    //婴儿年龄 例如 10-12
	private String ORDER_BEGINDATE;
    //婴儿年龄 例如 3-6
	private String ORDER_ENDDATE;
	private String ORDER_OBJTYPR;
    //月嫂编号 同时取的另一个样式
	private String ORDER_NURSENO;
    //月嫂姓名
	private String NURSE_TRUENAME;
    //月嫂头像
	private String NURSE_PHOTOID;
	/**
	 * EMPID and EMP_TRUENAME are set independently, so nothing keeps the id and the name in step.
	 * Change both together when the staff member changes.
	 */
	private String EMPID;
	private String EMP_TRUENAME;
    //是否收藏 有值为收藏 空为没收藏
	private String iscolect;
    //转移的客服名称
	private String orderEmpName;
    //电话簿名称
	private String order_comp_name;
	
	private String ORDER_PUSH;
	
	
	
	
	
	/**
	 * Under JavaBeans naming, a name whose first two letters are capitals keeps its case, so this
	 * pair exposes a property named ORDER_ID that matches the field exactly. Renaming the method
	 * renames that property.
	 */
	public String getORDER_ID() {
		return ORDER_ID;
	}
	/**
	 * Null is accepted and just clears the id; there is no check that it is non-empty.
	 */
	public void setORDER_ID(String oRDER_ID) {
		ORDER_ID = oRDER_ID;
	}
	public String getCOMPANY_TRUENAME() {
		return COMPANY_TRUENAME;
	}
	public void setCOMPANY_TRUENAME(String cOMPANY_TRUENAME) {
		COMPANY_TRUENAME = cOMPANY_TRUENAME;
	}
	public String getBROKER_NO() {
		return BROKER_NO;
	}
	public void setBROKER_NO(String bROKER_NO) {
		BROKER_NO = bROKER_NO;
	}
	public String getBROKER_TRUENAME() {
		return BROKER_TRUENAME;
	}
	public void setBROKER_TRUENAME(String bROKER_TRUENAME) {
		BROKER_TRUENAME = bROKER_TRUENAME;
	}
	public String getBROKER_PHONE() {
		return BROKER_PHONE;
	}
	public void setBROKER_PHONE(String bROKER_PHONE) {
		BROKER_PHONE = bROKER_PHONE;
	}
	public String getORDER_FLAG() {
		return ORDER_FLAG;
	}
	public void setORDER_FLAG(String oRDER_FLAG) {
		ORDER_FLAG = oRDER_FLAG;
	}
	public String getNURSE_TYPEID() {
		return NURSE_TYPEID;
	}
	public void setNURSE_TYPEID(String nURSE_TYPEID) {
		NURSE_TYPEID = nURSE_TYPEID;
	}
	public String getORDER_DATE() {
		return ORDER_DATE;
	}
	public void setORDER_DATE(String oRDER_DATE) {
		ORDER_DATE = oRDER_DATE;
	}
	public String getORDER_ADDRESS() {
		return ORDER_ADDRESS;
	}
	public void setORDER_ADDRESS(String oRDER_ADDRESS) {
		ORDER_ADDRESS = oRDER_ADDRESS;
	}
	/**
	 * The price is kept as text, so any arithmetic or sorting needs an explicit parse by the
	 * caller, which must cope with null and non-numeric input.
	 */
	public String getORDER_PRICE() {
		return ORDER_PRICE;
	}
	public void setORDER_PRICE(String oRDER_PRICE) {
		ORDER_PRICE = oRDER_PRICE;
	}
	/**
	 * Nothing here limits the value to Y or N; any string, including null, passes through
	 * unchanged.
	 */
	public String getORDER_WORKFLAG() {
		return ORDER_WORKFLAG;
	}
	public void setORDER_WORKFLAG(String oRDER_WORKFLAG) {
		ORDER_WORKFLAG = oRDER_WORKFLAG;
	}
	public String getORDER_NURSE_TYPE() {
		return ORDER_NURSE_TYPE;
	}
	public void setORDER_NURSE_TYPE(String oRDER_NURSE_TYPE) {
		ORDER_NURSE_TYPE = oRDER_NURSE_TYPE;
	}
	public String getORDER_ONESELF_TYPE() {
		return ORDER_ONESELF_TYPE;
	}
	public void setORDER_ONESELF_TYPE(String oRDER_ONESELF_TYPE) {
		ORDER_ONESELF_TYPE = oRDER_ONESELF_TYPE;
	}
	public String getORDER_HOUSEAREA() {
		return ORDER_HOUSEAREA;
	}
	public void setORDER_HOUSEAREA(String oRDER_HOUSEAREA) {
		ORDER_HOUSEAREA = oRDER_HOUSEAREA;
	}
	public String getORDER_HOUSEPRICE() {
		return ORDER_HOUSEPRICE;
	}
	public void setORDER_HOUSEPRICE(String oRDER_HOUSEPRICE) {
		ORDER_HOUSEPRICE = oRDER_HOUSEPRICE;
	}
	public String getORDER_OTHER_NEED() {
		return ORDER_OTHER_NEED;
	}
	public void setORDER_OTHER_NEED(String oRDER_OTHER_NEED) {
		ORDER_OTHER_NEED = oRDER_OTHER_NEED;
	}
	public String getORDER_SAY() {
		return ORDER_SAY;
	}
	public void setORDER_SAY(String oRDER_SAY) {
		ORDER_SAY = oRDER_SAY;
	}
	/**
	 * The voice note's length in seconds, as text; the detail screens show it with a ″ mark.
	 * Expect null when it is unset.
	 */
	public String getSayLength() {
		return sayLength;
	}
	/**
	 * Because the field starts lower-case, the bean property here is sayLength, unlike the
	 * upper-case names around it.
	 */
	public void setSayLength(String sayLength) {
		this.sayLength = sayLength;
	}
	public String getORDER_ORDERTIME() {
		return ORDER_ORDERTIME;
	}
	public void setORDER_ORDERTIME(String oRDER_ORDERTIME) {
		ORDER_ORDERTIME = oRDER_ORDERTIME;
	}
	public String getORDER_NURSENO() {
		return ORDER_NURSENO;
	}
	public void setORDER_NURSENO(String oRDER_NURSENO) {
		ORDER_NURSENO = oRDER_NURSENO;
	}
	public String getNURSE_TRUENAME() {
		return NURSE_TRUENAME;
	}
	public void setNURSE_TRUENAME(String nURSE_TRUENAME) {
		NURSE_TRUENAME = nURSE_TRUENAME;
	}
	public String getNURSE_PHOTOID() {
		return NURSE_PHOTOID;
	}
	public void setNURSE_PHOTOID(String nURSE_PHOTOID) {
		NURSE_PHOTOID = nURSE_PHOTOID;
	}
	public String getEMPID() {
		return EMPID;
	}
	public void setEMPID(String eMPID) {
		EMPID = eMPID;
	}
	public String getEMP_TRUENAME() {
		return EMP_TRUENAME;
	}
	public void setEMP_TRUENAME(String eMP_TRUENAME) {
		EMP_TRUENAME = eMP_TRUENAME;
	}
	public String getORDER_OBJTYPR() {
		return ORDER_OBJTYPR;
	}
	public void setORDER_OBJTYPR(String oRDER_OBJTYPR) {
		ORDER_OBJTYPR = oRDER_OBJTYPR;
	}
	/**
	 * The value is text rather than a boolean, and the setter accepts both null and an empty
	 * string. A favourite check must therefore treat both as not set.
	 */
	public String getIscolect() {
		return iscolect;
	}
	public void setIscolect(String iscolect) {
		this.iscolect = iscolect;
	}
	public String getORDER_PUSH() {
		return ORDER_PUSH;
	}
	public void setORDER_PUSH(String oRDER_PUSH) {
		ORDER_PUSH = oRDER_PUSH;
	}
	public String getOrderEmpName() {
		return orderEmpName;
	}
	public void setOrderEmpName(String orderEmpName) {
		this.orderEmpName = orderEmpName;
	}
	/**
	 * Decapitalising leaves order_comp_name unchanged, so the property and the field share that
	 * name.
	 */
	public String getOrder_comp_name() {
		return order_comp_name;
	}
	public void setOrder_comp_name(String order_comp_name) {
		this.order_comp_name = order_comp_name;
	}
	/**
	 * Shown as the service's start in OverOrderDetailActivity, as the server sends it (text).
	 */
	public String getORDER_BEGINDATE() {
		return ORDER_BEGINDATE;
	}
	/**
	 * Stored as text with no date parsing, so getORDER_BEGINDATE returns whatever format the
	 * caller passed in.
	 */
	public void setORDER_BEGINDATE(String oRDER_BEGINDATE) {
		ORDER_BEGINDATE = oRDER_BEGINDATE;
	}
	/**
	 * Shown as the service's end, as with ORDER_BEGINDATE.
	 */
	public String getORDER_ENDDATE() {
		return ORDER_ENDDATE;
	}
	public void setORDER_ENDDATE(String oRDER_ENDDATE) {
		ORDER_ENDDATE = oRDER_ENDDATE;
	}
	
	
	
}
