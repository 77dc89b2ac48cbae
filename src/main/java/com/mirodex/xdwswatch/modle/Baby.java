package com.mirodex.xdwswatch.modle;

import java.io.Serializable;

/**
 * Every field is a string, so numeric values such as birthday and sex must be parsed by the
 * reader.
 */
public class Baby implements Serializable{
	public String userId;//'宝贝之球userId',
	public String userName;//'宝贝昵称',
	public String sex;//'宝贝之球性别，0女，1男',
	public String birthday;//'生日 毫秒值',
	public String deviceInfoId;//'绑定id',
	public String deviceModel;//'设备型号',
	public String deviceName;//'设备名称',
	public String deviceId;//'设备id 手表sn号',
	public String mobilePhone;//'手机号',
	public String productCode;
}
