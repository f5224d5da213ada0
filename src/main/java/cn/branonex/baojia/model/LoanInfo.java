/*
 * Mutable, serializable form state for a loan applicant.
 */
package cn.branonex.baojia.model;

import java.io.Serializable;

/**
 * 贷款申请人的资料；各选项存下标，-1 为未选。
 */
public class LoanInfo implements Serializable {
    public String userName;
    public String userTel;
    public String cityId;
    public String cityName;
    public int certificateType;
    public String certificateNumber;
    public int career;
    public int income;
    public int insurance;
    public int funds;
    public int credit;
    public int houseState;
    public int maritalStatus;
    public int education;
    public int isHaveDrivingLicense;

    /**
     * Every choice field starts at -1, so an untouched field reads as unselected instead of as
     * option 0. For example, career 2 picks CAREERS[2] = 3 in ApplyForLoanActivity.
     */
    public LoanInfo() {
        certificateType = -1;
        career = -1;
        income = -1;
        insurance = -1;
        funds = -1;
        credit = -1;
        houseState = -1;
        maritalStatus = -1;
        education = -1;
        isHaveDrivingLicense = -1;
    }

}
