package hindi.rajasthangk;

/**
 * Plain holder for one question row, set by DatabaseHelper and read through the accessors. The
 * answer is the letter of the right option, "A" to "D".
 */
public class Question {

    //question id
    int _id;
    //the question's own stored number, quoted in reports
    int _question_number;
    //question text
    String _question;
    //options
    String _option_a;
    String _option_b;
    String _option_c;
    String _option_d;
    //right option letter
    String _answer;
    //explanation, may be empty
    String _solution;

    public int getID() {
        return this._id;
    }

    /**
     * The id is the key for saved questions and for id lookups; the question number is separate,
     * so row 42 carries number 142.
     */
    public void setID(int id) {
        this._id = id;
    }

    public int getQuestionNumber() {
        return this._question_number;
    }

    public void setQuestionNumber(int question_number) {
        this._question_number = question_number;
    }

    public String getQuestionString() {
        return this._question;
    }

    public void setQuestionString(String question) {
        this._question = question;
    }

    public String getOptionA() {
        return this._option_a;
    }

    public void setOptionA(String option_a) {
        this._option_a = option_a;
    }

    public String getOptionB() {
        return this._option_b;
    }

    public void setOptionB(String option_b) {
        this._option_b = option_b;
    }

    public String getOptionC() {
        return this._option_c;
    }

    public void setOptionC(String option_c) {
        this._option_c = option_c;
    }

    public String getOptionD() {
        return this._option_d;
    }

    public void setOptionD(String option_d) {
        this._option_d = option_d;
    }

    public String getAnswer() {
        return this._answer;
    }

    /**
     * Must be one of the letters "A" to "D", matching the option letters.
     */
    public void setAnswer(String answer) {
        this._answer = answer;
    }

    public String getSolution() {
        return this._solution;
    }

    public void setSolution(String solution) {
        this._solution = solution;
    }
}
