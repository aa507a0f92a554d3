package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Questionnaire whose answers move to another question through each option's go_to.
 */
public class SettleConditionResult extends RequestBaseResult {

    /**
     * conditions : {"car":{"id":2,"title":"有没有开您办理的具体是哪家的信用卡？","options":[{"title":"有","go_to":3,"isSelect":false},{"title":"没有","go_to":2},{"title":"不知道","go_to":2}]},"price":{"id":2,"title":"您办理车辆友意认为您办理的是哪种级别的汽车？","options":[{"title":"12","go_to":3,"isSelect":false},{"title":"1225","go_to":4},{"title":"不知道","go_to":4}]},"loc":{"id":3,"title":"hqs","options":[{"title":"1","go_to":3,"isSelect":false},{"title":"3","go_to":4},{"title":"4","go_to":4}]}}
     * video :
     * title :
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    //选择题类
    public static class Condition {
        /**
         * "id":2,"title":"hqs","options":[{"title":"1","go_to":3,"isSelect":false},{"title":"3","go_to":4},{"title":"4","go_to":4}]
         */
        private int id;
        private String title;
        private List<Option> options;

        public Condition(int id, String title, List<Option> options) {
            this.id = id;
            this.title = title;
            this.options = options;
        }

        /**
         * Copies the options with isSelect cleared into a new list; the argument keeps its own
         * options and selections. A null options list throws a
         * NullPointerException.
         */
        public static Condition create(Condition condition){
            List<Option> list = new ArrayList<>();
            for(Option option : condition.getOptions()){
                list.add(Option.create(option));
            }
            // Built from the new list, so the copy does not share options with the source.
            return new Condition(condition.id, condition.title, list);
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<Option> getOptions() {
            return options;
        }

        public void setOptions(List<Option> options) {
            this.options = options;
        }
    }

    //题目选项类
    public static class Option {
        /**
         * "title":"有","go_to":3,"isSelect":false
         */
        private String title;
        /**
         * go_to holds the id of the next Condition to show, for example 3 or 4 in the sample.
         */
        private int go_to;
        private boolean isSelect;
        private String tips;

        public Option(String title, int goTo, boolean isSelect, String tips) {
            this.title = title;
            this.go_to = goTo;
            this.isSelect = isSelect;
            this.tips = tips;
        }

        /**
         * Always resets isSelect to false so a copied question starts with nothing chosen.
         */
        public static Option create(Option option){
            return new Option(option.title, option.go_to, false, option.tips);
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getGo_to() {
            return go_to;
        }

        public void setGo_to(int go_to) {
            this.go_to = go_to;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getTips() {
            return tips;
        }
    }

    public static class Result {
        /**
         * conditions : {"car":{"id":2,"title":"有没有开您办理的具体是哪家的信用卡？","options":[{"title":"有","go_to":3,"isSelect":false},{"title":"没有","go_to":2},{"title":"不知道","go_to":2}]},"price":{"id":2,"title":"您办理车辆友意认为您办理的是哪种级别的汽车？","options":[{"title":"12","go_to":3,"isSelect":false},{"title":"1225","go_to":4},{"title":"不知道","go_to":4}]},"loc":{"id":3,"title":"hqs","options":[{"title":"1","go_to":3,"isSelect":false},{"title":"3","go_to":4},{"title":"4","go_to":4}]}}
         * video :
         * title :
         */
        private Map<String, Condition> conditions;
        private String video;
        private String title;

        public Map<String, Condition> getConditions() {
            return conditions;
        }

        public String getVideo() {
            return video;
        }

        public String getTitle() {
            return title;
        }
    }
}
