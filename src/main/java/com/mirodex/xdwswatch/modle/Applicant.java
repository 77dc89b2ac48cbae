package com.mirodex.xdwswatch.modle;

public class Applicant {
    /**
     * examineStatus holds these as strings, so compare with equals: "1" pending, "2" agreed, "3"
     * refused.
     */
    public static final String AGREEN = "2";
    public static final String DIS_AGREEN = "3";

    public static final String NO_CHECK = "1";
    /**
     * 申请的成员userId
     groupId: 所在组id
     createDate: 申请时间
     userName: 申请人名称
     mobilePhone: 申请人手机号
     remarkName: 和申请人关系
     examineStatus: 审批状态 1有人申请，2，同意，3拒绝
     */
    public String coutactId,groupId,createDate,userName,mobilePhone,examineStatus,remarkName,userId;
}
