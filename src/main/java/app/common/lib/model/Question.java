/*
 * Holds one quiz question as an immutable value. OfflineDataHelper.addQuestion writes each getter
 * into a column, and getAllQuestions rebuilds questions from the rows.
 */
package app.common.lib.model;

/**
 * One quiz question with its four options. The answer is the text of the right option.
 */
public class Question {

    private final String topicId;
    private final String questionText;
    private final String optionA, optionB, optionC, optionD;
    private final String answer;

    /**
     * The argument order is topic id, question text, options A to D, then answer, which is also
     * the column order in getAllQuestions; a swapped argument compiles without error because all
     * seven are strings.
     */
    public Question(String topicId, String questionText, String optionA, String optionB,
                    String optionC, String optionD, String answer) {
        this.topicId = topicId;
        this.questionText = questionText;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.optionD = optionD;
        this.answer = answer;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public String getAnswer() {
        return answer;
    }
}
