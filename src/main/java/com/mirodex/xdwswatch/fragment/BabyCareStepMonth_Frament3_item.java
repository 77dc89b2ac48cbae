package com.mirodex.xdwswatch.fragment;

import com.mirodex.xdwswatch.util.AndroidUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * One page of the monthly step pager: page 99 is this month. It shows the month's total and its
 * best day, as the week page does for a week.
 */
public class BabyCareStepMonth_Frament3_item extends BabyCareStepWeek_Frament2_item {

    @Override
    protected String url() {
        return "api/device/steps/month";
    }

    @Override
    protected List<String> period(Date today, Map<String, String> params) {
        String month = AndroidUtil.getnextmonth(today, pageNum - 99);
        params.put("month", month);
        Date first = AndroidUtil.toDate(month + "-01");
        List<String> days = new ArrayList<>();
        for (int i = AndroidUtil.howMuchDayInMonth(month + "-01"); i > 0; i--) {
            days.add(AndroidUtil.toString(AndroidUtil.getDateAfter(first, days.size())));
        }
        return days;
    }
}
