/*
 * Read-only data for one loan offer, held entirely in public fields. Amounts, counts and scores
 * are kept as display text, except for the two int fields.
 */
package cn.branonex.baojia.model;

import java.io.Serializable;

/**
 * 一个贷款产品（字段名按接口的键）。
 */
public class LoanProduct implements Serializable {
    public String PackageId;
    public String ProductId;
    public String ProductPromotionId;
    public String PackageName;
    public String CompanyName;
    public String CompanyLogoUrl;
    public String MonthlyPaymentText;
    public String TotalCostText;
    public String ApplyCount;
    public String CommentCount;
    public String CommentScore;
    public int CommonRequirementType;
    public String MultiLabel;
    public int PackageGiftValueAmount;
    public String PackageFeatureIcon1;
    public String PackageFeatureIcon2;
}
