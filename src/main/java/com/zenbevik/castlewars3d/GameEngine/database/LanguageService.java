package com.zenbevik.castlewars3d.GameEngine.database;

import java.util.List;

public class LanguageService {

    /**
     * Return the tutorial message per turn
     *
     * @param turn      -> the turn number
     * @param idLessons -> the lesson id
     * @return a list of string that contains the tutorial strings to be shown
     */
    public static List<String> getTutorialMessage(int idLessons, int turn) {
        return DatabaseConnector.getListener().getTutorialMessagePerTurn(idLessons, turn);
    }

    /**
     * Returns one tutorial string picked by tutorialPointer within the messages for that lesson
     * and turn, unlike the list form above.
     */
    public static String getTutorialMessage(int idLessons, int turn, int tutorialPointer) {
        return DatabaseConnector.getListener().getTutorialMessage(idLessons, turn, tutorialPointer);
    }
}
