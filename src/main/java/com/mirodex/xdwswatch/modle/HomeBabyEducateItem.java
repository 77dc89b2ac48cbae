/*
 * Serializable item with a title, content, name and an int R_id.
 */
package com.mirodex.xdwswatch.modle;

import java.io.Serializable;

public class HomeBabyEducateItem  implements Serializable{
	public String title;
	public int R_id;
	public String content;
	public String name;
}
