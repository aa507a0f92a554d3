/*
 * Holds the parsed list of insurance companies. The result object wraps company_list, and each
 * entry carries an id, a display name and a logo URL. Callers go from result to company_list to
 * each entry, and any of these can be null when the answer lacks it, since object fields start
 * null.
 */
package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

/**
 * The insurance companies to choose from, from GET /insurances/companies.
 */
public class InsuranceCompanyResult extends RequestBaseResult {

    private InsuranceCompanyListBean result;

    public InsuranceCompanyListBean getResult() {
        return result;
    }

    public void setResult(InsuranceCompanyListBean result) {
        this.result = result;
    }

    public static class InsuranceCompanyListBean {

        /**
         * May be null or empty; check both before looping.
         */
        private List<InsuranceCompanyBean> company_list;

        public List<InsuranceCompanyBean> getCompany_list() {
            return company_list;
        }

        public void setCompany_list(List<InsuranceCompanyBean> company_list) {
            this.company_list = company_list;
        }
    }

    public static class InsuranceCompanyBean {

        /**
         * Stays 0 when the answer gives no id.
         */
        private int id;
        private String name;
        private String logo_url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public void setLogo_url(String logo_url) {
            this.logo_url = logo_url;
        }
    }
}
