/*
 * Hosts four child list fragments behind a four-button RadioGroup and swaps them in one container
 * by hiding every existing child and showing the chosen one in a single transaction. Checking a
 * button recolours the tabs and calls setSubFragment with a position from 1 to 4. The tgstate,
 * zxhstate, hgstate and fyscstate flags make the first visit to each tab after a view is built
 * replace any older child instance. A tab jump can come from the public static ddzt_tz or from a
 * broadcast carrying a child index, and both end in setTabColor clicking that radio child. The
 * broadcast receiver is registered in onCreateView and unregistered in onDestroyView, pairing it
 * with the view's lifetime.
 */
package com.landelio.car.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.landelio.car.Manifest;
import com.landelio.car.R;

/*
 * 订单状态
 */
public class TransportStateFragment extends BaseFragment{
    /**
     * Its children are addressed by index in setTabColor, and its check listener drives every
     * child swap.
     */
    private RadioGroup radioGroup;
    /*
     * FragmentManager可以实现在运行时向Activity填充，移除或者替换新的Fragment
     */
    private Fragment tgFragment;
    private Fragment zxhFragment;
    private Fragment hgFragment;
    private Fragment fyscFragment;
    private RadioButton rb_tg,rb_zxh,rb_hg,rb_fysc;
    
    // 广播
    private BroadcastReceiver fragmentMessageReceiver;
    public static final String MESSAGE_RECEIVED_ACTION_f = "com.landelio.car.fragment.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_DDZT_f = "ddzt";
    
    /**
     * While true, the next visit to that tab removes any existing child and builds a new one; the
     * flag turns false on that visit and goes back to true in onDestroyView.
     */
    private boolean tgstate = true;   // 运输中  
    private boolean zxhstate = true;  // 卸货中
    private boolean hgstate = true;   // 回程中
    private boolean fyscstate = true; // 发运上车中
    /**
     * True while tab 1 was the last checked; setSubFragment case 1 and initView read it, and
     * onDestroyView does not reset it.
     */
    private boolean state     = true; 
    /**
     * Cleared once in initView and never set back, so later views take the non-first path.
     */
    private boolean isFirst   = true;
    /**
     * This holds a pending tab jump as a radioGroup child index. Negative values mean no jump.
     * setTabColor resets it to -1, so each jump is applied only once.
     */
    public static int ddzt_tz = -1;  // 订单跳转， 记录要切换到的标签
    /**
     * Static, so it reflects the most recent visibility hint from any instance.
     */
    public static boolean isVisible = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isVisible = isVisibleToUser;
        // This can be called before onCreateView. isFirst becomes false only inside initView,
        // which guarantees radioGroup exists before a pending jump is applied. While the pager
        // has taken the view away, the jump waits for onViewStateRestored.
        if (!isFirst  && isVisibleToUser && getView() != null) {
            if (ddzt_tz >= 0) {
                // setTabColor clears ddzt_tz before clicking, so a later visibility change does
                // not repeat this jump.
                setTabColor(ddzt_tz);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transport_state, container, false);
        initView(view);
        // Registered on each view creation; onDestroyView unregisters it, so each view holds
        // exactly one registration.
        registerMessageReceiver();
        return view;
    }
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A rebuilt view gets its last sub-tab back here, so a jump that came meanwhile goes after
        // the swaps that this restore started.
        if (ddzt_tz >= 0) {
            // The runnable reads ddzt_tz when it runs, not when posted; if a visibility change
            // consumed the jump first, it passes -1 and setTabColor does nothing.
            radioGroup.post(new Runnable() {
                @Override
                public void run() {
                    setTabColor(ddzt_tz);
                }
            });
        }
    }
    private void initView(View view) {
        radioGroup =  (RadioGroup) view.findViewById(R.id.rg_radioGroup);
        rb_tg =  (RadioButton) view.findViewById(R.id.rb_tg);
        rb_zxh =  (RadioButton) view.findViewById(R.id.rb_zxh);
        rb_hg =  (RadioButton) view.findViewById(R.id.rb_hg);
        rb_fysc =  (RadioButton) view.findViewById(R.id.rb_fysc);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(RadioGroup group, int checkedId) {
                 switch (checkedId) {
                 case R.id.rb_tg:  //运输中
                     rb_tg.setTextColor(getResources().getColor(R.color.theme));
                     rb_zxh.setTextColor(getResources().getColor(R.color.black));
                     rb_hg.setTextColor(getResources().getColor(R.color.black));
                     rb_fysc.setTextColor(getResources().getColor(R.color.black));
                     // setSubFragment runs before state is set, so case 1 sees the previous tab's
                     // value. Example: from tab 2 (state false), with tgstate already false, the
                     // existing tg child is reused.
                     setSubFragment(1);
                     state = true;
                     break;
                 case R.id.rb_zxh:  // 卸货中已到货
                     rb_tg.setTextColor(getResources().getColor(R.color.black));
                     rb_zxh.setTextColor(getResources().getColor(R.color.theme));
                     rb_hg.setTextColor(getResources().getColor(R.color.black));
                     rb_fysc.setTextColor(getResources().getColor(R.color.black));
                     // The other tabs clear state first, so a later return to tab 1 may reuse its
                     // child instead of rebuilding it.
                     state = false;
                     setSubFragment(2);
                     break;
                 case R.id.rb_hg:  //回程中
                     rb_tg.setTextColor(getResources().getColor(R.color.black));
                     rb_zxh.setTextColor(getResources().getColor(R.color.black));
                     rb_hg.setTextColor(getResources().getColor(R.color.theme));
                     rb_fysc.setTextColor(getResources().getColor(R.color.black));
                     state = false;
                     setSubFragment(3);
                     break;
                 case R.id.rb_fysc:  //发运上车
                     rb_tg.setTextColor(getResources().getColor(R.color.black));
                     rb_zxh.setTextColor(getResources().getColor(R.color.black));
                     rb_hg.setTextColor(getResources().getColor(R.color.black));
                     rb_fysc.setTextColor(getResources().getColor(R.color.theme));
                     state = false;
                     setSubFragment(4);
                     break;
                 default:
                     break;
                 }
             }
        });
       
        // A pending jump takes priority over the default tab. After the first view, tab 1 is shown
        // again only when state is still true. A jump to child 0 (tab 1, already checked) is left
        // for onViewStateRestored to clear.
        if (isFirst  && ddzt_tz > 0) {
            isFirst = false;
            setTabColor(ddzt_tz);
        } else if (isFirst || state) {
            isFirst = false;
            setSubFragment(1);
        }
    }
    
    private void setTabColor(int index) {
        // The jump is cleared before the click, so any jump is applied at most once even if the
        // click triggers more work.
        ddzt_tz = -1;
        if (index >= 0) {
            System.out.println("11111111111111index:" + index);
            // index must be within radioGroup's child count. Clicking an unchecked RadioButton
            // checks it, which fires the listener above with its id.
            radioGroup.getChildAt(index).performClick();
        }
    }

    private void setSubFragment(int position) {
        // 开启事务
        FragmentTransaction transaction =   getActivity().getSupportFragmentManager().beginTransaction();
        // Hiding every existing child first leaves only the one shown below visible once this
        // commits.
        hideSubFragment(transaction);
        switch (position) {
        case 1: // tg
            // The tg child is reused only after its first build and when the previous tab was not
            // tab 1; otherwise it is rebuilt.
            if (!tgstate && !state) {
                tgFragment =tgFragment == null ? new TransportStateTgFragment() : tgFragment;
            } else {
                tgstate = false;
                if (tgFragment != null) {
                    // The old instance is removed in the same transaction that adds its
                    // replacement, so the container never holds two tg children.
                    transaction.remove(tgFragment);
                }
                tgFragment = new TransportStateTgFragment();
            }
            // A reused instance is already added; adding it again would throw.
            if (!tgFragment.isAdded()) {
                transaction.add(R.id.fragment_contianer, tgFragment);
            }
            transaction.show(tgFragment);
            // This commit does not throw if the activity state is already saved, but the change
            // can then be lost on restore.
            transaction.commitAllowingStateLoss();
            break;
        case 2: // 卸货中已到货
            // Cases 2 to 4 follow one pattern: while the flag is true, the child is replaced;
            // otherwise it is reused or created if null.
            if (zxhstate) {
                zxhstate = false;
                if (zxhFragment != null) {
                    transaction.remove(zxhFragment);
                }
                zxhFragment = new TransportStateZxhFragment();  
            } else {
                zxhFragment = zxhFragment == null ? new TransportStateZxhFragment() : zxhFragment;
            }
            if (!zxhFragment.isAdded()) {
                transaction.add(R.id.fragment_contianer, zxhFragment);
            }
            transaction.show(zxhFragment);
            transaction.commitAllowingStateLoss();
            break;
        case 3: //回程中
            if (hgstate) {
                hgstate = false;
                if (hgFragment != null) {
                    transaction.remove(hgFragment);
                }
                hgFragment = new TransportStateHgFragment();      
            } else {
                hgFragment = hgFragment == null ? new TransportStateHgFragment() : hgFragment;
            }
            if (!hgFragment.isAdded()) {
                transaction.add(R.id.fragment_contianer, hgFragment);   
            }
            transaction.show(hgFragment);
            transaction.commitAllowingStateLoss();
            break;
        case 4: //发运上车
            if (fyscstate) {
                fyscstate = false;
                if (fyscFragment != null) {
                    transaction.remove(fyscFragment);
                }
                fyscFragment = new TransportStateFyscFragment();
            } else {
                fyscFragment = fyscFragment == null ? new TransportStateFyscFragment() : fyscFragment;
            }
            if (!fyscFragment.isAdded()) {
                transaction.add(R.id.fragment_contianer, fyscFragment);
            }
            transaction.show(fyscFragment);
            transaction.commitAllowingStateLoss();
            break;
        }
    }
    /**
     * Children are created lazily, so any of them may still be null here.
     */
    private void hideSubFragment(FragmentTransaction transaction) {
        if (tgFragment != null) {
            transaction.hide(tgFragment);   //隐藏子fragment
        }
        if (zxhFragment != null) {
            transaction.hide(zxhFragment);
        }
        if (hgFragment != null ) {
            transaction.hide(hgFragment);    
        }
        if (fyscFragment != null) {
            transaction.hide(fyscFragment);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the flags are reset; the child fields keep their old instances, which the next
        // visit to each tab removes and replaces.
        tgstate = true;
        zxhstate = true;
        hgstate = true;
        fyscstate = true;
        // This must match the registration in onCreateView; unregistering a receiver that was
        // never registered throws.
        getActivity().unregisterReceiver(fragmentMessageReceiver);
    }
    
    public void registerMessageReceiver() {
        fragmentMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only orders delivery of ordered broadcasts.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION_f);
        // Only apps signed like this one hold the permission, so no other app can send a jump.
        getActivity().registerReceiver(fragmentMessageReceiver, filter, Manifest.permission.JPUSH_MESSAGE, null);
    }
    
    /**
     * It is registered without a handler, so onReceive runs on the main thread and can click
     * radioGroup directly.
     */
    public class  MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1, which is ignored.
            int num = intent.getIntExtra(KEY_DDZT_f, -1);
            // Negative indexes, including a missing extra, leave the tabs unchanged.
            if (num>=0) {
                setTabColor(num);
            }
        }
    }
}
