/*
 * Lists locally stored push messages in a ListView. They are read through GetuiMsgDao and handed
 * to MessagesAdapter, which also receives the list, the empty-state view and the clear button.
 * While resumed, the activity registers itself with App and unregisters on pause. The clear button
 * asks for confirmation, then deletes every stored message and reloads the now-empty list.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.baizhehui.App;
import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.adapter.MessagesAdapter;
import com.solmelix.baizhehui.db.GetuiMsgDao;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.utils.DialogUtils;

public class MessagesActivity extends BaseActivity implements View.OnClickListener {

    private MessagesAdapter adapter;
    private ImageView back;
    private ListView lvMessages;
    private TextView clearBtn;
    private LinearLayout nodata;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        initView();
        initData();
        initAction();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Registers this as App's current activity only between onResume and onPause. onPause sets
        // it back to null.
        App.getInstance().setActivity(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        App.getInstance().setActivity(null);
    }

    private void initView() {
        back = (ImageView)findViewById(R.id.back);
        lvMessages = (ListView)findViewById(R.id.lvMessages);
        clearBtn = (TextView)findViewById(R.id.clearBtn);
        nodata = (LinearLayout)findViewById(R.id.nodata);
    }

    private void initData() {
        // The adapter is built before the first refreshData call, which needs it to receive data.
        adapter = new MessagesAdapter(this,lvMessages, nodata,clearBtn);
        lvMessages.setAdapter(adapter);
        refreshData();
    }
    
    private void initAction() {
        back.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
    }

    public static  Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MessagesActivity.class);
        return intent;
    }
    
    /**
     * Public so it can be called from outside. Each call opens a new DAO, passes all stored
     * messages to the adapter, and closes the DAO right after reading.
     */
    public void refreshData() {
        GetuiMsgDao dao = new GetuiMsgDao(this);
        adapter.setDatas(dao.getMsgs());
        dao.close();
    }
    
    @Override
    public void onClick(View v) {
        if( v.getId() == R.id.back ) {
            finish();
        } else if( v.getId() == R.id.clearBtn ) {
            DialogUtils.getInstance().showOkCancelDialog(this, R.string.messages_clear_tip, new OnOkButtonClickListener() {
                @Override
                public void onOkButtonClick() {
                    // Deleting before refreshing makes the list reload from the emptied table.
                    clearMsgs();
                    refreshData();
                }
            });
        }
    }

    /**
     * Deletes all stored messages through a short-lived DAO that is closed immediately afterwards.
     */
    private void clearMsgs() {
        GetuiMsgDao dao = new GetuiMsgDao(this);
        dao.deleteAll();
        dao.close();
    }
}
