/*
 * Parses the rewards.json asset with Gson into a list of RedemptionData and shows one label per
 * reward in a plain ListView. On a tap it passes that reward's five fields as extras to
 * SelectedRewardActivity, and the same list backs both the labels and the click handler, so
 * positions line up.
 */
package com.dalvinex.trigocoins;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalvinex.trigocoins.common.BaseActivity;
import com.google.gson.Gson;
import com.pojo.pojo_redeemption.RedemptionData;
import com.pojo.pojo_redeemption.RedemptionRoot;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The rewards on offer, from the rewards.json asset; a tap opens the reward's redeem screen.
 */
public class RewardsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);

        final List<RedemptionData> rewards = loadRewards();
        List<String> labels = new ArrayList<>();
        for (RedemptionData r : rewards) {
            // Labels join the display type, the symbol glued to the amount, and the exchange: with
            // symbol "$", amount 5 and exchange 500 the tail reads "$5  for 500 coins".
            labels.add(r.getTypeDisplay() + "  " + r.getSymbol() + r.getAmount() + "  for " + r.getExchange() + " coins");
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        // The list is never changed after the labels are built, so the tapped position indexes it
        // directly.
        list.setOnItemClickListener((parent, view, position, id) -> {
            RedemptionData r = rewards.get(position);
            Intent intent = new Intent(this, SelectedRewardActivity.class);
            intent.putExtra("type", r.getType());
            intent.putExtra("type_display", r.getTypeDisplay());
            intent.putExtra("symbol", r.getSymbol());
            intent.putExtra("amount", r.getAmount());
            intent.putExtra("exchange", r.getExchange());
            startActivity(intent);
        });
    }

    private List<RedemptionData> loadRewards() {
        try (InputStreamReader reader = new InputStreamReader(getAssets().open("rewards.json"), "UTF-8")) {
            return new Gson().fromJson(reader, RedemptionRoot.class).getData();
        } catch (IOException e) {
            showToast(e.getMessage());
            // On a read error the toast shows the message, and the empty list leaves the screen
            // blank instead of crashing.
            return new ArrayList<>();
        }
    }
}
