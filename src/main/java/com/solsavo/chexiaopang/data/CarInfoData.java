/*
 * Plain serializable record for one car listing: identifiers, price figures, descriptive text,
 * owner contact and trade statistics, plus an optional nested UserInfoData. Every field is public
 * and written directly by callers. The class computes nothing except toString, which renders all
 * fields into one debug string.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes previously serialized instances fail to deserialize.
 */
public class CarInfoData implements Serializable {

	public int id;	
	public int mid;		//会员ID	
	public int areaid;	//车所在位置ID
	public String title;	//车标题
	/**
	 * Prices and mileage are doubles, so sums and comparisons carry binary floating-point
	 * rounding.
	 */
	public double price;	//车价格
	public String logo;		//车LOGO
	public String pics;		//车图片列表字符串形式	
	public int iscompany; 	//是否车商
	public int cheling ;	//车龄
	public int paifang;		//排放标准
	public String linkname;		//联系人
	public String linknumber1;	//联系电话
	public String info;			//车简介	
	/**
	 * Timestamps are kept as raw strings; nothing here parses or validates them.
	 */
	public String inserttime;	//入库时间	
	public String updatetime;	//更新时间
	public String yanse ;		//车颜色
	public String shangpai;		//上牌	
	public int baoyang;			//车是否进行保养
	public int shigu ;			//事故
	public String nianjian;		//年检日期
	public String jiaoqiangxian;	//交强险	
	public String shangyexian;		//商业险	
	public double licheng	;		//车里程
	public String pinpainame;	//车品牌名字	
	public String chexiname;	//车系名字
	public String cityname;		//车城市名字	
	public String province;		//车省份	
	public int click;			//车点击次数	
	public int carid;
	public int certificationPerson;	//是否个人认证
	public int certificationCompany;	//是否企业认证
	public int status ;			//车状态
	public int pinpaiid;		//品牌ID
	public int chexiid;			//车系ID
	public int chexingid;		//车型ID
	public String chexingname;	//车型名字
	public int yongtu;			//车用途
	public String localpics;	//本地图片列表，字符串形式
	public double pprice;
	public double jprice;
	public int isrecommend ;	//是否推荐
	public int tradestate ;		//交易状态
	public String company;		//公司	
	public String usericon;		//用户头像	
	public String framenumber;	//车架号码	
	public double trademoney;	//成交价
	public int creditlevel ;	//信用等级	
	public int tradecars ;		//成交车数	
	public String rate	;		//好评率
	
	/**
	 * Serialized along with the car, so a non-null user must be an instance of a Serializable type
	 * or writeObject throws NotSerializableException.
	 */
	public UserInfoData user;
	

	@Override
	public String toString() {
		// Null strings print as the word null, the two certification fields are labelled in
		// snake_case, and user is expanded through its own toString.
		return "CarInfoData [id=" + id + ", mid=" + mid + ", areaid=" + areaid
				+ ", title=" + title + ", price=" + price + ", logo=" + logo
				+ ", pics=" + pics + ", iscompany=" + iscompany + ", cheling="
				+ cheling + ", paifang=" + paifang + ", linkname=" + linkname
				+ ", linknumber1=" + linknumber1 + ", info=" + info
				+ ", inserttime=" + inserttime + ", updatetime=" + updatetime
				+ ", yanse=" + yanse + ", shangpai=" + shangpai + ", baoyang="
				+ baoyang + ", shigu=" + shigu + ", nianjian=" + nianjian
				+ ", jiaoqiangxian=" + jiaoqiangxian + ", shangyexian="
				+ shangyexian + ", licheng=" + licheng + ", pinpainame="
				+ pinpainame + ", chexiname=" + chexiname + ", cityname="
				+ cityname + ", province=" + province + ", click=" + click
				+ ", carid=" + carid + ", certification_person="
				+ certificationPerson + ", certification_company="
				+ certificationCompany + ", status=" + status + ", pinpaiid="
				+ pinpaiid + ", chexiid=" + chexiid + ", chexingid="
				+ chexingid + ", chexingname=" + chexingname + ", yongtu="
				+ yongtu + ", localpics=" + localpics + ", pprice=" + pprice
				+ ", jprice=" + jprice + ", isrecommend=" + isrecommend
				+ ", tradestate=" + tradestate + ", company=" + company
				+ ", usericon=" + usericon + ", framenumber=" + framenumber
				+ ", trademoney=" + trademoney + ", creditlevel=" + creditlevel
				+ ", tradecars=" + tradecars + ", rate=" + rate + ", user="
				+ user + "]";
	}

}
