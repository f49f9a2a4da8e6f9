/*
 * Runs the race as a loop on a Handler: startRace resets the road and posts tick every TICK_MS.
 * Each tick scrolls the block rows down, fills the top row, and checks the bottom row against the
 * car's lane. It then either ends the race or renders the road and posts itself again. Steering
 * only moves carLane between ticks, and finishRace stores the score before submitScore sends it to
 * the server.
 */
package com.dalvinex.trigocoins.racing;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.dalvinex.trigocoins.R;
import com.dalvinex.trigocoins.common.BaseActivity;
import com.dalvinex.trigocoins.service.TrigoRestAdapter;
import com.dalvinex.trigocoins.utilities.CalcUtil;
import com.dalvinex.trigocoins.utilities.LocalDBUtility;
import com.dalvinex.trigocoins.utilities.SecurePreferences;
import com.pojo.pojo_update.UpdateRoot;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Car race: the car (A) drives up a three-lane road and steers around the blocks (#) coming down.
 * A race ends at the server's car_MaxDistance, or at a crash; a crash keeps only the distance up to
 * the last checkpoint passed (every car_CheckPoint). The score goes to the server and to
 * LocalDBUtility.app_CarScore.
 */
public class CarActivity extends BaseActivity {

    /**
     * The road is three lanes wide and eight rows tall, and the car always sits in the bottom row.
     */
    static final int LANES = 3, ROWS = 8;
    static final long TICK_MS = 150;

    private final Random random = new Random();
    private final Handler handler = new Handler();
    private final Runnable tick = this::tick;
    /** The lane of the block in each row of the road, top first; -1 for none. */
    private final int[] blocks = new int[ROWS];
    private int carLane, distance;
    private boolean racing;
    private TextView tv_road, tv_car_score;
    private Button btn_race;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car);
        setTitle("Race & Earn");
        tv_road = findViewById(R.id.tv_road);
        tv_car_score = findViewById(R.id.tv_car_score);
        btn_race = findViewById(R.id.btn_race);
        findViewById(R.id.btn_left).setOnClickListener(v -> steer(-1));
        findViewById(R.id.btn_right).setOnClickListener(v -> steer(1));
        btn_race.setOnClickListener(v -> startRace());
        tv_car_score.setText("TOP Trigo Score " + LocalDBUtility.car_topScore + "\nLast time you scored " + LocalDBUtility.app_CarScore);
    }

    void startRace() {
        Arrays.fill(blocks, -1);
        carLane = LANES / 2;
        distance = 0;
        racing = true;
        btn_race.setEnabled(false);
        render();
        // racing is set before the first tick so steering works at once; the button stays disabled
        // until finishRace.
        handler.postDelayed(tick, TICK_MS);
    }

    private void steer(int direction) {
        if (racing) {
            // The lane is clamped to 0..LANES-1, so steering left from lane 0 keeps the car in
            // lane 0.
            carLane = Math.max(0, Math.min(LANES - 1, carLane + direction));
            render();
        }
    }

    private void tick() {
        // Copies rows 0..ROWS-2 into 1..ROWS-1, moving every block one row down; the old bottom
        // row drops off and row 0 is refilled next.
        System.arraycopy(blocks, 0, blocks, 1, ROWS - 1);
        // at most one block in three rows, so there is always a way through
        blocks[0] = blocks[1] == -1 && blocks[2] == -1 && random.nextInt(2) == 0 ? random.nextInt(LANES) : -1;
        // After the scroll, row ROWS-1 is the car's row, so a block in the car's lane there is a
        // crash.
        if (blocks[ROWS - 1] == carLane) {
            int checkpoint = Math.max(1, LocalDBUtility.car_CheckPoint);
            // Distance is rounded down to the last checkpoint: with car_CheckPoint 10 and distance
            // 37 the score is 30. A checkpoint of 0 or less is treated as 1, which keeps the full
            // distance and avoids a modulo by zero.
            finishRace(distance - distance % checkpoint, "Crashed!");
            return;
        }
        distance++;
        // Reaching car_MaxDistance ends the race with the full distance; with a maximum of 100 it
        // finishes on the tick where distance becomes 100.
        if (distance >= LocalDBUtility.car_MaxDistance) {
            finishRace(distance, "Finished!");
            return;
        }
        render();
        handler.postDelayed(tick, TICK_MS);
    }

    private void render() {
        StringBuilder road = new StringBuilder();
        for (int row = 0; row < ROWS; row++) {
            for (int lane = 0; lane < LANES; lane++) {
                // In the bottom row the car's 'A' is drawn over any block in its lane; other cells
                // show '#' for a block or '.' for open road.
                road.append(row == ROWS - 1 && lane == carLane ? 'A' : blocks[row] == lane ? '#' : '.');
            }
            road.append('\n');
        }
        tv_road.setText(road);
        tv_car_score.setText("Distance " + distance + " / " + LocalDBUtility.car_MaxDistance);
    }

    private void finishRace(int score, String how) {
        racing = false;
        btn_race.setEnabled(true);
        btn_race.setText("Race again");
        LocalDBUtility.app_CarScore = score;
        tv_car_score.setText(how + " You scored " + score);
        submitScore(score);
    }

    private void submitScore(int score) {
        Map<String, String> params = new HashMap<>();
        params.put("email_id", SecurePreferences.getInstance(this).getString("ue"));
        params.put("score", String.valueOf(score));
        params.put("app_version", CalcUtil.getAppVersion(this));
        new TrigoRestAdapter("RACE").submitScore(params, new Callback<UpdateRoot>() {
            @Override
            public void onResponse(Call<UpdateRoot> call, Response<UpdateRoot> response) {
                UpdateRoot result = response.body();
                // Only a body with error code 0 updates car_topScore; any other answer leaves the
                // old top score and shows nothing.
                if (result != null && result.getErrorCode() == 0) {
                    LocalDBUtility.car_topScore = result.getTopScore();
                    runOnUiThread(() -> tv_car_score.append("\nTOP Trigo Score " + LocalDBUtility.car_topScore));
                }
            }

            @Override
            public void onFailure(Call<UpdateRoot> call, Throwable t) {
                runOnUiThread(() -> showToast("Score not saved: " + t.getMessage()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing pending ticks stops the loop from touching the views of a destroyed activity.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
