package app.common.lib.util;

/**
 * The quiz server's address and the form values that every request sends.
 */
public class ApiConstants {

    /** The server's address; the system property quiz.server.url, or an assignment, points it elsewhere. */
    public static String SERVER_URL = System.getProperty("quiz.server.url",
            "https://www.quizserver.example/webservices/rest.php");

    public static final String API_KEY = "free_datacommunicationandnetwork";
    /**
     * Sent as the "method" form value, which picks what the server returns.
     */
    public static final String QUIZ_METHOD = "getQuizQuestions";
    public static final String CHAPTER_METHOD = "getChapters";
    public static final String TOPIC_PDF_METHOD = "getTopicPdf";
}
