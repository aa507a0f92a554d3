package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.integral.model.ProductsResult;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so it can be passed between screens; nested beans do not implement Serializable, so
 * serializing a non-empty result depends on the list contents.
 */
public class ServiceModel extends RequestBaseResult implements Serializable {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Throws NullPointerException when result has not been set.
     */
    @Override
    public String toString() {
        return result.toString();
    }

    //资讯
    public static class Information {
        /**
         "id": "4",
         "title": "ETC办理流程",
         "summary": "ETC已经广泛运行于全国各地高速公路，ETC用户节约了过路过桥排队的时间，大幅度节省了时间和成本；如今的城市新建的高速公路等都已开设了ETC通道，未来会逐步构建以ETC为主的不停车收费系统，ETC之路必然不可逆",
         "cover_image": "",
         "category_name": "ETC动态",
         "visits": "1234"
         */
        private String id;
        private String title;
        private String summary;
        private String cover_image;
        private String category_name;
        private String visits;
        private String created_at;
        /**
         * Link opened for the article; stored as given, with no validation here.
         */
        private String href_uri;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getCover_image() {
            return cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getVisits() {
            return visits;
        }

        public void setVisits(String visits) {
            this.visits = visits;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getHref_uri() {
            return href_uri;
        }

        public void setHref_uri(String href_uri) {
            this.href_uri = href_uri;
        }
    }

    //广告
    public static class AdvertsBean {

        /**
         * title : ETC U存宝
         * subtitle : 活期存，任意取，不收手续费；用款高峰期，开通快车道
         * service_id : 1
         */
        private String title;
        private String subtitle;
        private String redirect_url;
        private String img_url;

        /**
         * benefit_amount is a String, so any amount formatting is left to the display code.
         */
        private String benefit_amount;
        private String benefit_brief;

        /**
         * An int that defaults to 0 when the key is absent, so 0 cannot be told apart from a
         * missing value.
         */
        private int service_id;


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getRedirect_url() {
            return redirect_url;
        }

        public void setRedirect_url(String redirect_url) {
            this.redirect_url = redirect_url;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getBenefit_amount() {
            return benefit_amount;
        }

        public void setBenefit_amount(String benefit_amount) {
            this.benefit_amount = benefit_amount;
        }

        public String getBenefit_brief() {
            return benefit_brief;
        }

        public void setBenefit_brief(String benefit_brief) {
            this.benefit_brief = benefit_brief;
        }

        public int getService_id() {
            return service_id;
        }

        public void setService_id(int service_id) {
            this.service_id = service_id;
        }

        /**
         * Lists every field, including service_id, for logging.
         */
        @Override
        public String toString() {
            return "title = " + this.title + ", subtitle = " + this.subtitle + ", redirect_url = " + this.redirect_url + ", img_url = " + this.img_url
                    + ", benefit_amount = " + this.benefit_amount + ", benefit_brief = " + this.benefit_brief + ", service_id = " + this.service_id;
        }
    }

    //服务推荐
    public static class ResultBean {

        /**
         * position_id : 2
         * position_title : 推荐服务
         * position_subtitle : 热门服务，不错过任何优惠
         * adverts : []
         */
        private int position_id;
        private String position_title;
        private String position_subtitle;
        /**
         * One position normally fills only one of adverts, products, articles or recommends; the
         * others stay null.
         */
        private List<AdvertsBean> adverts;

        //ETC定制服务
        private List<ProductsResult.Product> products;

        //资讯服务
        private List<Information> articles;

        //充值续费
        private List<RechargesResult.RechargesItems> recommends;

        public int getPosition_id() {
            return position_id;
        }

        public String getPosition_title() {
            return position_title;
        }

        public String getPosition_subtitle() {
            return position_subtitle;
        }

        public List<AdvertsBean> getAdverts() {
            return adverts;
        }

        public List<ProductsResult.Product> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsResult.Product> products) {
            this.products = products;
        }

        /**
         * Reads the articles field; the JSON key is articles even though the accessor is named
         * Information.
         */
        public List<Information> getInformation() {
            return articles;
        }

        public void setInformations(List<Information> articles) {
            this.articles = articles;
        }

        /**
         * Reads the recommends field; the JSON key is recommends.
         */
        public List<RechargesResult.RechargesItems> getRechargesItems() {
            return recommends;
        }

        public void setRechargesItems(List<RechargesResult.RechargesItems> recommends) {
            this.recommends = recommends;
        }

        /**
         * Leaves out the content lists so log lines stay short.
         */
        @Override
        public String toString() {
            return "position_id = " + this.position_id + ", position_title = " + this.position_title + ", position_subtitle = " + this.position_subtitle;
        }
    }
}
