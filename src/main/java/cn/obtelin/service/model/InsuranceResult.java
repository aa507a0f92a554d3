/*
 * Holds one insurance record: a company name, an audit time, status and reason, a float total, and
 * a list of InsuranceBean lines. Each line has an int type, a label and a float amount.
 */
package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

public class InsuranceResult extends RequestBaseResult {
    private ResultResBeanx result;

    public ResultResBeanx getResult() {
        return result;
    }

    public void setResult(ResultResBeanx result) {
        this.result = result;
    }

    /**
     * An inner (non-static) class, so an instance can only be made through an enclosing
     * InsuranceResult, as outer.new ResultResBeanx().
     */
    public class ResultResBeanx {

        /**
         * total_amount is stored as its own value and is never computed from details. It can
         * differ from the sum of the lines: lines of 100.5 and 200.25 total 300.75 here only if
         * that value was also set.
         */
        private float total_amount;
        private String insurance_company_name;
        private String audit_time;
        private int audit_status;
        private String audit_reason;
        /**
         * Null unless set. Null and an empty list both mean there are no lines, but each needs its
         * own check.
         */
        private List<InsuranceBean> details;

        public float getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(float total_amount) {
            this.total_amount = total_amount;
        }

        public String getInsurance_company_name() {
            return insurance_company_name;
        }

        public void setInsurance_company_name(String insurance_company_name) {
            this.insurance_company_name = insurance_company_name;
        }

        public String getAudit_time() {
            return audit_time;
        }

        public void setAudit_time(String audit_time) {
            this.audit_time = audit_time;
        }

        public int getAudit_status() {
            return audit_status;
        }

        public void setAudit_status(int audit_status) {
            this.audit_status = audit_status;
        }

        public String getAudit_reason() {
            return audit_reason;
        }

        public void setAudit_reason(String audit_reason) {
            this.audit_reason = audit_reason;
        }

        public List<InsuranceBean> getDetails() {
            return details;
        }

        public void setDetails(List<InsuranceBean> details) {
            this.details = details;
        }
    }


    /**
     * A static nested class, so lines can be created without an InsuranceResult. The int type and
     * its label are stored independently, and nothing keeps them in step.
     */
    public static class InsuranceBean {

        private int insurance_type;
        private String insurance_type_label;
        private float amount;

        public int getInsurance_type() {
            return insurance_type;
        }

        public void setInsurance_type(int insurance_type) {
            this.insurance_type = insurance_type;
        }

        public String getInsurance_type_label() {
            return insurance_type_label;
        }

        public void setInsurance_type_label(String insurance_type_label) {
            this.insurance_type_label = insurance_type_label;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }
    }


}
