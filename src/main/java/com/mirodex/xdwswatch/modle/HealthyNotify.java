/*
 * Serializable health notice holding a date, its text and a tag.
 */
package com.mirodex.xdwswatch.modle;

import java.io.Serializable;

public class HealthyNotify implements Serializable{
	public String date;
	public String info;
	public String tag;
}
