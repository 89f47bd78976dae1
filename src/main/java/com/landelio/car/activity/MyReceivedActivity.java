/*
 * Switches between not-received and received lists. A RadioGroup selects position 1 or 2, and
 * setSubFragment shows the matching fragment in R.id.content. Each fragment is created on first
 * use and kept in its field. Every later switch hides and shows the cached instances in one
 * transaction rather than creating new ones. The not-received tab is shown first.
 */
package com.landelio.car.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;

import com.landelio.car.R;
import com.landelio.car.fragment.NotReceivedFragment;
import com.landelio.car.fragment.ReceivedFragment;

/**
 *
 *已收款
 */
public class MyReceivedActivity extends BaseActivity {
    private Button back;

    private RadioGroup radioGroup;
    /**
     * Both fragment fields stay null until their tab is first chosen, and hideSubFragment skips
     * whichever one is null.
     */
    private Fragment notReceivedFragment;
    private Fragment receivedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_myreceived);

        initView();
        // Called before the listener is attached, so the first tab appears without a check-change
        // event.
        setSubFragment(1);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.Radio_notReceived:
                        setSubFragment(1);
                        break;

                    case R.id.Radio_Received:
                        setSubFragment(2);
                        break;
                }
            }
        });
    }

    //初始化布局
    private void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.Radio_group);
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Position 1 is the not-received list and 2 is the received list; any other value only hides
     * both, and nothing is committed. The isAdded check keeps a cached fragment from being added
     * to the container twice.
     */
    private void setSubFragment(int position) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        // Hiding both first leaves only the chosen fragment visible after the commit, whichever
        // one was showing before.
        hideSubFragment(transaction);
        switch (position) {
            case 1:
                notReceivedFragment = notReceivedFragment == null ? new NotReceivedFragment() : notReceivedFragment;
                if (!notReceivedFragment.isAdded()) {
                    transaction.add(R.id.content, notReceivedFragment);
                }
                transaction.show(notReceivedFragment);
                transaction.commit();
                break;

            case 2:
                receivedFragment = receivedFragment == null ? new ReceivedFragment() : receivedFragment;
                if (!receivedFragment.isAdded()) {
                    transaction.add(R.id.content, receivedFragment);
                }
                transaction.show(receivedFragment);
                transaction.commit();
                break;
        }
    }

    private void hideSubFragment(FragmentTransaction transaction) {
        if (receivedFragment != null) {
            transaction.hide(receivedFragment);
        }
        if (notReceivedFragment != null) {
            transaction.hide(notReceivedFragment);
        }
    }
}
