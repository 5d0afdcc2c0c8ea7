/*
 * Drives the quiz through its screens under Robolectric: newGame clicks the menu's start button,
 * fills the nick dialog and returns the intent sent to Start, which play then launches. Timed
 * behaviour is tested by advancing the main looper's clock with idle, so answer delays, the
 * countdown and dialog timing fire at chosen moments. Preferences written with setting must come
 * before the activity that reads them is built, and setUp registers the music service each screen
 * binds. Results are checked through Start's fields, its dialogs and the saved row in the results
 * table.
 */
package com.melravik.PilkarscyMelravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every screen binds the music service, so its binder must be registered before any
        // activity is built.
        TestSupport.musicService();
    }

    /**
     * Writes a preference synchronously with commit, so an activity built next reads it; any value
     * that is not a Boolean is cast to String.
     */
    private void setting(String key, Object value) {
        if (value instanceof Boolean) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, (Boolean) value).commit();
        } else {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, (String) value).commit();
        }
    }

    /**
     * Advances the paused main looper by ms and runs every task posted for that span; the
     * countdown and answer delays in these tests advance through this.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Created on the first newGame call and reused after that, so several games in one test go
     * through the same menu; each test gets a fresh instance of this class, so it starts null.
     */
    private Soccerquiz menu;

    /** The menu's start button, the nick dialog and its OK: the intent the menu sends, or null. */
    private Intent newGame(String nick) {
        if (menu == null) {
            menu = Robolectric.buildActivity(Soccerquiz.class).setup().get();
        }
        menu.findViewById(R.id.bstart).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A null nick keeps whatever the dialog shows, which is "Player1" on a fresh menu.
        if (nick != null) {
            ((EditText) dialog.findViewById(R.id.nickplayer)).setText(nick);
        }
        dialog.findViewById(R.id.btn_yes).performClick();
        // Null when the dialog rejected the nick; each call consumes the intent, so the next call
        // sees only what its own click started.
        return shadowOf(menu).getNextStartedActivity();
    }

    private Start play(Intent intent) {
        return Robolectric.buildActivity(Start.class, intent).setup().get();
    }

    private static Button[] answers(Start game) {
        return new Button[] {game.answerButtonA, game.answerButtonB, game.answerButtonC, game.answerButtonD};
    }

    /**
     * Matches button text to correctAnswer in A, B, C, D order; tests that set correctAnswer must
     * set it to a text that is on screen.
     */
    private static Button right(Start game) {
        for (Button b : answers(game)) {
            if (b.getText().toString().equals(game.correctAnswer)) {
                return b;
            }
        }
        throw new AssertionError("no right answer on screen");
    }

    private static Button wrong(Start game) {
        for (Button b : answers(game)) {
            if (!b.getText().toString().equals(game.correctAnswer)) {
                return b;
            }
        }
        throw new AssertionError("no wrong answer on screen");
    }

    /**
     * Counts buttons made non-clickable, which is how lifelines and the time-out are observed; 0
     * means all four answers are open.
     */
    private static int greyed(Start game) {
        int n = 0;
        for (Button b : answers(game)) {
            n += b.isClickable() ? 0 : 1;
        }
        return n;
    }

    /** Taps the right answer, waits out the delay and presses OK on the level-won dialog. */
    private static void winLevel(Start game) {
        right(game).performClick();
        idle(game.answerDelay);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // The short extra wait lets the next question's setup run before the caller inspects the
        // screen.
        idle(10);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Reads the single saved result as date, nick, prize and points; the count assertion fails if
     * a game saved nothing or saved twice.
     */
    private Object[] savedResult() {
        SQLiteDatabase db = new QuizDatabase.DatabaseHelper(app).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT _data, _nick, _wynik, _punkty FROM nick_wynikkarwa", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        Object[] row = {c.getString(0), c.getString(1), c.getInt(2), c.getLong(3)};
        c.close();
        return row;
    }

    @Test
    public void newGameOpensStartWithALevelOneQuestionFromTheDatabase() {
        // The "list1" preference is expected to reach Start unchanged as the jczas extra, 4500
        // here.
        setting("list1", "4500");
        Soccerquiz menu = Robolectric.buildActivity(Soccerquiz.class).setup().get();
        menu.findViewById(R.id.bstart).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Player1", ((EditText) dialog.findViewById(R.id.nickplayer)).getText().toString());
        dialog.findViewById(R.id.btn_yes).performClick();

        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Start.class.getName(), intent.getComponent().getClassName());
        int id = intent.getIntExtra("Numer", 0);
        // With the default English locale, level-one ids lie in 651–789 or 1151–1195, and the
        // question text is "Question " plus the id.
        assertTrue(id >= 651 && id <= 789 || id >= 1151 && id <= 1195);
        assertEquals("Question " + id, intent.getStringExtra("question"));
        HashSet<String> four = new HashSet<String>(Arrays.asList(intent.getStringExtra("A"),
                intent.getStringExtra("B"), intent.getStringExtra("C"), intent.getStringExtra("D")));
        // A set of size four proves the four answers are distinct, and the GOOD answer must be one
        // of them.
        assertEquals(4, four.size());
        assertTrue(four.contains(intent.getStringExtra("GOOD")));
        assertEquals("Player1", intent.getStringExtra("nickkar"));
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), intent.getStringExtra("czas"));
        assertEquals(4500, intent.getIntExtra("jczas", 0));
        assertEquals("en", intent.getStringExtra("jezyk"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nickChecks() {
        // Rejected nicks start nothing and show a toast: empty gets pustynick, a lone space and
        // "abcd efghi" get spacje, while "abcde fghij", with the same single space, passes.
        assertNull(newGame(""));
        assertEquals(app.getString(R.string.pustynick), ShadowToast.getTextOfLatestToast());
        // Reset between cases so each assertion reads the toast of its own attempt; the last check
        // proves the valid nicks show none.
        ShadowToast.reset();
        assertNull(newGame(" "));
        assertEquals(app.getString(R.string.spacje), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(newGame("abcd efghi"));
        assertEquals(app.getString(R.string.spacje), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertEquals("abcde fghij", newGame("abcde fghij").getStringExtra("nickkar"));
        assertEquals("Ola", newGame("Ola").getStringExtra("nickkar"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void questionScreenShowsTheQuestionShuffledAnswersCountdownAndLabels() {
        Intent intent = newGame("Ola");
        Start game = play(intent);
        assertEquals(intent.getStringExtra("question"), game.questionText.getText().toString());
        HashSet<String> shown = new HashSet<String>();
        for (Button b : answers(game)) {
            shown.add(b.getText().toString());
        }
        // Comparing as sets ignores order, so the shuffled placement of the four answers does not
        // matter.
        assertEquals(new HashSet<String>(Arrays.asList("A", "B", "C", "D")), shown);
        assertEquals("30", game.timerView.getText().toString());
        idle(1500);
        assertEquals("29", game.timerView.getText().toString());
        assertEquals("100", game.prizeLabel.getText().toString());
        assertEquals("1 / 12", game.levelLabel.getText().toString());
        assertEquals(app.getString(R.string.nickang) + " Ola", game.nickLabel.getText().toString());

        // Reusing the intent with id 1152, from the second id range, the screen is expected to
        // show the h2 image.
        intent.putExtra("Numer", 1152);
        Start crest = play(intent);
        assertEquals(R.drawable.h2, shadowOf(crest.questionImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rightAnswerWinsTheLevelAndOkLoadsTheNextQuestion() {
        Start game = play(newGame("Ola"));
        idle(5000);
        Button right = right(game);
        right.performClick();
        // Captured right after the click, so the expected reward is this bonus plus the 100 prize:
        // if timeLeft were 25000, the dialog and the label would show 24100.
        long bonus = game.timeLeft - 1000;
        assertFalse(right.isClickable());
        // One tick before answerDelay the chosen answer is still yellow; at exactly answerDelay it
        // turns green, which pins the delay's boundary.
        idle(game.answerDelay - 1);
        assertEquals(Color.YELLOW, right.getCurrentTextColor());
        idle(1);
        assertEquals(Color.GREEN, right.getCurrentTextColor());

        Dialog won = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.wygrales100), text(won, R.id.wygrana));
        assertEquals(app.getString(R.string.zdobytepunkty) + " " + (bonus + 100), text(won, R.id.textView189));
        assertEquals((bonus + 100) + " p", game.pointsLabel.getText().toString());

        won.findViewById(R.id.btn_yes).performClick();
        // levelResults[1] is expected to hold the id drawn for level two, checked against the same
        // first-level ranges.
        int next = game.levelResults[1];
        assertTrue(next >= 651 && next <= 789 || next >= 1151 && next <= 1195);
        assertEquals("Question " + next, game.questionText.getText().toString());
        assertEquals(app.getString(R.string.za200), game.prizeLabel.getText().toString());
        assertEquals("2 / 12", game.levelLabel.getText().toString());
        // The new level restores all four answers to clickable and white, and a lifeline not used
        // so far stays available.
        for (Button b : answers(game)) {
            assertTrue(b.isClickable());
            assertEquals(Color.WHITE, b.getCurrentTextColor());
        }
        assertTrue(game.lifelineButton25.isClickable());
        // The countdown is expected back at 30 only after the next question's posted setup runs.
        idle(10);
        assertEquals("30", game.timerView.getText().toString());
    }

    @Test
    public void wrongAnswerShowsTheRightOneThenGameOverAndSavesTheResult() {
        setting("list1", "1500");
        Start game = play(newGame("Ola"));
        Button wrong = wrong(game);
        wrong.performClick();
        // Timeline from the click: the wrong answer is red by 1.5 s, the right one green by 2.5 s,
        // and the game-over dialog appears by 5.5 s and not before.
        idle(1500);
        assertEquals(Color.RED, wrong.getCurrentTextColor());
        assertTrue(right(game).getCurrentTextColor() != Color.GREEN);
        idle(1000);
        assertEquals(Color.GREEN, right(game).getCurrentTextColor());
        assertFalse(ShadowDialog.getLatestDialog() instanceof Start.GameOverDialog);
        idle(3000);
        Dialog over = ShadowDialog.getLatestDialog();
        assertTrue(over instanceof Start.GameOverDialog);
        assertEquals("0", text(over, R.id.wygrana));
        idle(10);
        // Read by reflection: the interstitial's shown counter is expected to be 1 once the
        // game-over dialog has been up for a moment.
        assertEquals(1, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(game, "interstitial"), "shown"));

        // This button ends the activity and saves the row: the game date, the nick, prize 0 and
        // points 0 for a first-level loss.
        over.findViewById(R.id.bpor).performClick();
        assertTrue(game.isFinishing());
        assertEquals(Arrays.asList(game.gameDate, "Ola", 0, 0L), Arrays.asList(savedResult()));
    }

    @Test
    public void wrongAnswerWithoutShowingTheRightOneEndsAtOnce() {
        // With odpowiedz off the right answer is not revealed, so the game-over dialog follows
        // after a single answerDelay and the right button never turns green.
        setting("odpowiedz", false);
        Start game = play(newGame("Ola"));
        wrong(game).performClick();
        idle(game.answerDelay);
        assertTrue(ShadowDialog.getLatestDialog() instanceof Start.GameOverDialog);
        assertTrue(right(game).getCurrentTextColor() != Color.GREEN);
    }

    @Test
    public void timeOutLocksTheButtonsAndEndsTheGame() {
        setting("odpowiedz", false);
        Start game = play(newGame("Ola"));
        // The 30 s countdown plus a margin: the timer reads 0, all four answers and the 50%
        // lifeline are locked, and the game-over dialog appears only within the next 600 ms.
        idle(30500);
        assertEquals("0", game.timerView.getText().toString());
        assertEquals(4, greyed(game));
        assertFalse(game.lifelineButton50.isClickable());
        assertFalse(ShadowDialog.getLatestDialog() instanceof Start.GameOverDialog);
        idle(600);
        assertTrue(ShadowDialog.getLatestDialog() instanceof Start.GameOverDialog);
    }

    @Test
    public void guaranteedPrizeIsThatOfTheLastLevelCleared() {
        // Two won levels make 200 the guaranteed prize; the wrong answer changes no points, so the
        // dialog shows the total held before it and the saved prize is 200.
        setting("list1", "1500");
        setting("odpowiedz", false);
        Start game = play(newGame("Ola"));
        winLevel(game);
        winLevel(game);
        long points = game.points;
        wrong(game).performClick();
        idle(1500);
        Dialog over = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.wygrana200), text(over, R.id.wygrana));
        assertEquals(app.getString(R.string.zdobytepunkty) + " " + points, text(over, R.id.textView111));
        over.findViewById(R.id.bpor).performClick();
        assertEquals(200, savedResult()[2]);
    }

    @Test
    public void lifelinesGreyWrongAnswersCostPointsAndAreUsedOncePerGame() {
        setting("list1", "1500");
        Start game = play(newGame("Ola"));
        // Each row lists the lifeline used in that round first, then the two others, which must be
        // locked while it is in effect.
        Button[][] order = {
            {game.lifelineButton25, game.lifelineButton50, game.lifelineButton100},
            {game.lifelineButton50, game.lifelineButton25, game.lifelineButton100},
            {game.lifelineButton100, game.lifelineButton25, game.lifelineButton50}};
        // Expected per lifeline, by round: answers greyed (1, 2, 3), points deducted (25000,
        // 50000, 100000) and the used-up background image.
        int[] greys = {1, 2, 3};
        long[] costs = {25000, 50000, 100000};
        int[] used = {R.drawable.kolo25przez, R.drawable.kolo50przez, R.drawable.kolo100przez};
        for (int i = 0; i < 3; i++) {
            long before = game.points;
            order[i][0].performClick();
            assertEquals(before - costs[i], game.points);
            assertEquals(game.points + " p", game.pointsLabel.getText().toString());
            assertEquals(greys[i], greyed(game));
            assertTrue(right(game).isClickable());
            assertEquals(used[i], shadowOf(order[i][0].getBackground()).getCreatedFromResId());
            assertFalse(order[i][1].isClickable() || order[i][2].isClickable());
            // After the level is won, every lifeline used so far stays locked and every later one
            // is clickable again, while all answers reopen.
            winLevel(game);
            assertEquals(0, greyed(game));
            for (int u = 0; u <= i; u++) {
                assertFalse(order[u][0].isClickable());
            }
            for (int u = i + 1; u < 3; u++) {
                assertTrue(order[u][0].isClickable());
            }
        }
    }

    @Test
    public void lifelinesNeverGreyTheRightAnswer() {
        Start game = play(newGame("Ola"));
        Button[] lifelines = {game.lifelineButton25, game.lifelineButton50, game.lifelineButton100};
        for (int round = 0; round < 20; round++) {
            for (int pos = 0; pos < 4; pos++) {
                for (int l = 0; l < 3; l++) {
                    for (Button b : answers(game)) {
                        // Clickability, correctAnswer and both hit arrays are reset before every
                        // click, so each click starts from the same state apart from the chosen
                        // position.
                        b.setClickable(true);
                    }
                    game.correctAnswer = answers(game)[pos].getText().toString();
                    game.lifeline25Hits = new int[4];
                    game.lifeline100Hits = new int[4];
                    lifelines[l].performClick();
                    assertTrue(answers(game)[pos].isClickable());
                    assertEquals(l + 1, greyed(game));
                }
            }
        }
    }

    @Test
    public void twelfthRightAnswerWinsTheMillionAndSavesIt() {
        setting("list1", "1500");
        Start game = play(newGame("Ola"));
        // Eleven won levels bring the game to level 12, labelled 12 / 12 with the million prize.
        for (int level = 1; level <= 11; level++) {
            winLevel(game);
        }
        assertEquals("12 / 12", game.levelLabel.getText().toString());
        assertEquals(app.getString(R.string.za1000000), game.prizeLabel.getText().toString());
        idle(2000);
        long before = game.points;
        right(game).performClick();
        long bonus = game.timeLeft - 1000;
        idle(1500);
        Dialog million = ShadowDialog.getLatestDialog();
        assertTrue(million instanceof Start.WinMillionDialog);
        // The final correct answer is expected to add the time bonus and 1000000 at once, shown in
        // a WinMillionDialog instead of the level-won dialog.
        assertEquals(before + bonus + 1000000, game.points);
        assertEquals(app.getString(R.string.zdobytepunkty) + " " + game.points, text(million, R.id.textView1991));
        // Its button finishes the screen and saves prize 1000000 with the full point total.
        million.findViewById(R.id.btn_yess).performClick();
        assertTrue(game.isFinishing());
        assertEquals(Arrays.asList(game.gameDate, "Ola", 1000000, game.points), Arrays.asList(savedResult()));
    }

    /**
     * Draws 60 ids and requires each to fall in one inclusive [low, high] pair of expectedRanges
     * and every pair to be hit at least once; for {651, 789, 1151, 1195} the two pairs must both
     * be found, so the pool count is 2.
     */
    private static void assertIds(int[] expectedRanges, java.util.function.IntSupplier draw) {
        HashSet<Integer> pools = new HashSet<Integer>();
        for (int i = 0; i < 60; i++) {
            int id = draw.getAsInt();
            int pool = -1;
            for (int r = 0; r < expectedRanges.length; r += 2) {
                if (id >= expectedRanges[r] && id <= expectedRanges[r + 1]) {
                    pool = r;
                }
            }
            assertTrue("id " + id + " outside " + Arrays.toString(expectedRanges), pool >= 0);
            pools.add(pool);
        }
        assertEquals(expectedRanges.length / 2, pools.size());
    }

    /**
     * menu covers the ids drawn for new games, then level 1 draws from pool1, levels 2 and 4 from
     * pool2, and levels 5 and 11 from pool3.
     */
    private void assertPools(int[] menu, int[] pool1, int[] pool2, int[] pool3) {
        // Each draw clicks the same reused menu again, so the 60 draws start 60 games without
        // building a new menu.
        assertIds(menu, () -> newGame("Ola").getIntExtra("Numer", 0));
        Start game = play(newGame("Ola"));
        assertIds(pool1, () -> game.pickLevel1Question());
        assertIds(pool2, () -> game.pickLevel2Question());
        assertIds(pool2, () -> game.pickLevel4Question());
        assertIds(pool3, () -> game.pickLevel5Question());
        assertIds(pool3, () -> game.pickLevel11Question());
    }

    @Test
    public void questionIdsByLanguageAndLevelGroup() {
        int[] en1 = {651, 789, 1151, 1195};
        assertPools(en1, en1, new int[] {790, 922, 1196, 1240}, new int[] {923, 1150, 1241, 1300});
    }

    /**
     * Robolectric's pl qualifier runs with Polish resources, which moves every pool into ids
     * 1–650.
     */
    @Test
    @Config(qualifiers = "pl")
    public void polishQuestionIds() {
        int[] pl1 = {1, 135, 501, 545};
        assertPools(pl1, pl1, new int[] {136, 270, 546, 590}, new int[] {271, 500, 591, 650});
    }

    @Test
    @Config(qualifiers = "de")
    public void otherLanguagesUseTheEnglishQuestions() {
        assertIds(new int[] {651, 789, 1151, 1195}, () -> newGame("Ola").getIntExtra("Numer", 0));
        assertEquals("de", newGame("Ola").getStringExtra("jezyk"));
    }

    @Test
    public void freshInstallCreatesTheTablesAndImportsEveryQuestion() {
        // Opening on a fresh install is expected to create three tables and load 1300 questions:
        // ids up to 650 read "Pytanie", the rest "Question", and each keyGOOD is one of the four
        // keys.
        QuizDatabase db = new QuizDatabase(app).open();
        SQLiteDatabase raw = new QuizDatabase.DatabaseHelper(app).getReadableDatabase();
        Cursor tables = raw.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN (?,?,?)",
                new String[] {"Pytania_odpowiedzi", "nick_wynikkarwa", "kn"});
        assertEquals(3, tables.getCount());
        Cursor rows = raw.rawQuery("SELECT count(*) FROM Pytania_odpowiedzi", null);
        rows.moveToFirst();
        assertEquals(1300, rows.getInt(0));
        for (int id = 1; id <= 1300; id++) {
            HashMap<String, String> q = db.loadQuestion(id);
            assertEquals((id <= 650 ? "Pytanie " : "Question ") + id, q.get("que"));
            assertTrue(Arrays.asList(q.get("keyA"), q.get("keyB"), q.get("keyC"), q.get("keyD")).contains(q.get("keyGOOD")));
        }
        db.close();
    }
}
