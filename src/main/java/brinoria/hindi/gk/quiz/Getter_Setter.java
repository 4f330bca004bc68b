/*
 * Holds one row's values in private fields with a getter and setter each, except catcheck, which
 * only has a setter here. Nothing is checked or converted on the way in or out. The tests read
 * ViewerActivity's question list as these objects and compare getCategory on each.
 */
package brinoria.hindi.gk.quiz;

/**
 * One question row, or one category row of CategorySelect1.
 */
public class Getter_Setter {

    /**
     * Whole-number columns, 0 until set.
     */
    private int id, checking, catcheck;
    /**
     * Text columns, null until set; the four options and ans_position are all kept as String.
     */
    private String category, question, option1, option2, option3, option4, ans_position, checkboxforcat;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChecking() {
        return checking;
    }

    public void setChecking(int checking) {
        this.checking = checking;
    }

    public void setCatcheck(int catcheck) {
        this.catcheck = catcheck;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public String getAns_position() {
        return ans_position;
    }

    public void setAns_position(String ans_position) {
        this.ans_position = ans_position;
    }

    public String getCheckboxforcat() {
        return checkboxforcat;
    }

    public void setCheckboxforcat(String checkboxforcat) {
        this.checkboxforcat = checkboxforcat;
    }
}
