/*
 * Shows one Hyphenate conversation as a list of "sender：text" lines and sends typed text into it.
 * refresh is the one path that rebuilds the list from every message of the conversation, so it
 * runs on start, after each send, and on the UI thread for each incoming batch. The listener is
 * added in onActivityCreated and removed in onDestroyView, which bounds when refresh may touch the
 * views.
 */
package cn.torsaza.golfmaster.gambling.ease.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.torsaza.golfmaster.R;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面: the text messages of one conversation and a line to send one. The arguments name the
 * conversation: "userId" and "chatType" (1 single chat, 2 group chat).
 */
public class ChatFragment extends Fragment {

    private static final int CHATTYPE_GROUP = 2;

    private ListView listView;
    private EditText et_content;
    private ArrayAdapter<String> adapter;
    /**
     * Backs the ArrayAdapter directly, so refresh must change this same list in place and then
     * notify; replacing the list would leave the adapter showing the old one.
     */
    private final List<String> messages = new ArrayList<>();

    private String toChatUsername;
    private int chatType;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            // The refresh is posted to the UI thread because it touches views; when there is no
            // activity the fragment is detached and the update is dropped.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gambling_chat_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toChatUsername = getArguments().getString("userId");
        // A missing chatType falls back to 1; any value other than 2 is treated as a single chat.
        chatType = getArguments().getInt("chatType", 1);
        listView = (ListView) getView().findViewById(R.id.list_view);
        et_content = (EditText) getView().findViewById(R.id.et_content);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, messages);
        listView.setAdapter(adapter);
        getView().findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(et_content.getText().toString());
            }
        });
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    private void refresh() {
        // The true flag creates an empty conversation when none exists yet, so the loop below also
        // works for a first chat with someone.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                chatType == CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
        messages.clear();
        for (EMMessage message : conversation.getAllMessages()) {
            if (message.getBody() instanceof EMTextMessageBody) {
                messages.add(message.getFrom() + "：" + ((EMTextMessageBody) message.getBody()).getMessage());
            }
        }
        conversation.markAllMessagesAsRead();
        adapter.notifyDataSetChanged();
        // Jumps to the newest line; with an empty list the index passed is -1.
        listView.setSelection(messages.size() - 1);
    }

    private void sendTextMessage(String content) {
        // Null or zero-length text sends nothing and leaves the input alone; text made only of
        // spaces is still sent.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        // A new message is a single chat by default, so the group type must be set before sending
        // to a group.
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        et_content.setText("");
        refresh();
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroyView();
    }

    /**
     * 离开聊天: closes the screen that holds the chat.
     */
    public void onBackPressed() {
        getActivity().finish();
    }
}
