/*
 * Collects four reminder lists: sleep alarms, sport, medicine and other reminders, each kept as
 * its own field.
 */
package com.mirodex.xdwswatch.modle;

import java.util.ArrayList;

public class HealthyRemind {
	public ArrayList<Remind_Sleep> alarmViews;
	public ArrayList<Remind_Sport> motionViews;
	public ArrayList<Remind_TakePills> medicineViews;
	public ArrayList<Remind_Other> otherViews;}
