/*
 * onViewCreated reads the arguments, shows what the local database holds and, without a chatId,
 * asks the server for one. onResume starts a self-repeating fetch every 5 s, and onPause stops it.
 * sendMessage and callGetMessagesApi both write to UserChats and then call showMessages, so the
 * screen is always rebuilt from the database, never patched in memory. Both return early until
 * chatId is known. A recorder held between two taps is the only other state that spans calls.
 */
package com.elbedex.farmersapp.Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.MessageAdapter;
import com.elbedex.farmersapp.Database.UserChats;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.ApplicationGlobal;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoChatMessage;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetChat;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiStartChat;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The conversation with one person, named by the arguments "name", "id" and "pic" (and "chatId"
 * when a notification opens it). Messages are kept in the local database UserChats: a sent one
 * is stored with status 0 and gets status 1 once the server has it; the other side's are fetched
 * from the server on opening and every few seconds while the screen is shown. Media files are
 * kept under FarmerMade/ where MessageAdapter looks for them.
 */
public class ChatFragment extends Fragment implements View.OnClickListener {
    /**
     * Request codes that tell the picker's result and the microphone permission answer apart.
     */
    private static final int PICK_MEDIA = 31;
    private static final int RECORD_PERMISSION = 32;

    TextView tvName;
    SimpleDraweeView imgProfile;
    ImageView imgWallpaper;
    Button btnBack;
    ImageButton btnWallpaper, btnAttach, btnRecord, btnSend;
    EditText edMessage;
    RecyclerView recyclerMessages;
    MessageAdapter adapter;
    UserChats userChats;
    List<PojoChatMessage> messages = new ArrayList<>();
    UserDetails userDetails;
    /**
     * chatId stays null until the arguments carry it or callStartChatApi answers. Until then
     * sending shows a toast and fetching does nothing.
     */
    String friendId, chatId;
    /**
     * A non-null recorder means a recording is running, and recordAudio's next tap stops it.
     */
    MediaRecorder recorder;
    File audioFile;
    long recordStart;
    /**
     * Set while a fetch is pending, so a poll that fires during a slow request does not start a
     * second one.
     */
    boolean isFetching = false;
    final Handler handler = new Handler();
    /**
     * Each run schedules the next one 5000 ms later. One post in onResume gives fetches at 0 s, 5
     * s, 10 s and so on, and removeCallbacks in onPause drops the pending run.
     */
    final Runnable poll = new Runnable() {
        @Override
        public void run() {
            callGetMessagesApi();
            handler.postDelayed(this, 5000);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvName = (TextView) view.findViewById(R.id.tvName);
        imgProfile = (SimpleDraweeView) view.findViewById(R.id.imgProfile);
        imgWallpaper = (ImageView) view.findViewById(R.id.imgWallpaper);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnWallpaper = (ImageButton) view.findViewById(R.id.btnWallpaper);
        btnAttach = (ImageButton) view.findViewById(R.id.btnAttach);
        btnRecord = (ImageButton) view.findViewById(R.id.btnRecord);
        btnSend = (ImageButton) view.findViewById(R.id.btnSend);
        edMessage = (EditText) view.findViewById(R.id.edMessage);
        recyclerMessages = (RecyclerView) view.findViewById(R.id.recyclerMessages);

        // A stored user is required, because its id is used by every query and request below.
        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        // The arguments must be set, with at least "id"; "chatId" and "pic" may be absent.
        Bundle bundle = getArguments();
        friendId = bundle.getString("id");
        chatId = bundle.getString("chatId");
        tvName.setText(bundle.getString("name"));
        if (bundle.getString("pic") != null)
            imgProfile.setImageURI(Uri.parse(RestClient.BASE_URL + "image/" + bundle.getString("pic")));

        userChats = new UserChats(getContext());
        // Starts with the empty list; showMessages hands the adapter each fresh list from the
        // database.
        adapter = new MessageAdapter(getActivity(), messages, getFragmentManager());
        recyclerMessages.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerMessages.setAdapter(adapter);
        showMessages();

        btnBack.setOnClickListener(this);
        btnWallpaper.setOnClickListener(this);
        btnAttach.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        // When a notification supplies chatId, the start call is skipped. Otherwise
        // callStartChatApi fetches as soon as the id arrives.
        if (chatId == null)
            callStartChatApi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // no notifications for messages while a chat is on screen
        ApplicationGlobal.isChat = true;
        // The wallpaper is read on every resume, so a choice made on the wallpaper screen shows on
        // return. "Wallpaper" means the path is a drawable id in decimal, "Gallery" means a file
        // path, and anything else clears the image.
        SharedPreferences sharedPref = getContext().getSharedPreferences("chat_wallpaper", Context.MODE_PRIVATE);
        String from = sharedPref.getString("chat_wallpaper_from", "");
        String path = sharedPref.getString("chat_wallpaper_path", "");
        if (from.equals("Wallpaper"))
            imgWallpaper.setImageResource(Integer.parseInt(path));
        else if (from.equals("Gallery"))
            imgWallpaper.setImageURI(Uri.fromFile(new File(path)));
        else
            imgWallpaper.setImageDrawable(null);
        // Posting instead of waiting 5 s makes the first fetch happen right away.
        handler.post(poll);
    }

    @Override
    public void onPause() {
        super.onPause();
        ApplicationGlobal.isChat = false;
        handler.removeCallbacks(poll);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // a recording still running when the chat closes can no longer be sent, so the recorder is let go
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            GeneralFunctions.hideKeyboard(getActivity());
            getFragmentManager().popBackStack();
        } else if (v == btnWallpaper) {
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), new ChatWallpaperOptionsFragment(), "", R.id.container_layout, true, true, 3).commit();
        } else if (v == btnSend) {
            // Whitespace-only text is not sent, and what is sent is trimmed: "  hi " goes out as
            // "hi".
            if (!TextUtils.isEmpty(edMessage.getText().toString().trim())) {
                sendMessage("TEXT", edMessage.getText().toString().trim(), null, null, null);
                edMessage.setText(null);
            }
        } else if (v == btnAttach) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            startActivityForResult(intent, PICK_MEDIA);
        } else if (v == btnRecord) {
            recordAudio();
        }
    }

    /** Shows the conversation as the local database holds it. */
    private void showMessages() {
        // Replaces the in-memory list with the database's. callGetMessagesApi scans this list, so
        // it must match what is stored.
        messages = userChats.getUserChats(userDetails.getId(), friendId);
        adapter.notifyAdapter(messages);
        // Scrolls to the newest message, and skips the scroll when the list is empty to avoid
        // asking for position -1.
        if (messages.size() != 0)
            recyclerMessages.scrollToPosition(messages.size() - 1);
    }

    /**
     * Example: kind "Audios" gives <external storage>/FarmerMade/Audios. mkdirs on an existing
     * folder leaves it as it is.
     */
    private static File folder(String kind) {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/FarmerMade/" + kind);
        folder.mkdirs();
        return folder;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, a cancelled pick or a result without a Uri are ignored.
        if (requestCode != PICK_MEDIA || resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
            return;
        String mime = getContext().getContentResolver().getType(data.getData());
        // A type the resolver does not know (null) is handled as an image.
        boolean isVideo = mime != null && mime.startsWith("video");
        // Example: a video picked when currentTimeMillis is 12345 is copied to Videos/12345.mp4.
        String name = System.currentTimeMillis() + (isVideo ? ".mp4" : ".jpg");
        File file = new File(folder(isVideo ? "Videos" : "Images"), name);
        String thumbnail = null;
        try {
            InputStream input = getContext().getContentResolver().openInputStream(data.getData());
            OutputStream output = new FileOutputStream(file);
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            for (int count; (count = input.read(buffer)) != -1; )
                output.write(buffer, 0, count);
            output.close();
            input.close();
            // Only videos get a thumbnail. If no frame can be taken, the video is sent without
            // one.
            Bitmap frame = isVideo ? ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MINI_KIND) : null;
            if (frame != null) {
                // The thumbnail name is the media name plus ".jpg", e.g. "12345.mp4.jpg".
                // sendMessage finds it again in Thumbnails by this name.
                thumbnail = name + ".jpg";
                OutputStream out = new FileOutputStream(new File(folder("Thumbnails"), thumbnail));
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
            }
        } catch (IOException e) {
            Toast.makeText(getContext(), "Could not read the file", Toast.LENGTH_SHORT).show();
            // Nothing is stored or sent when the copy fails.
            return;
        }
        // Only the file name becomes the message text; the copied file is what gets uploaded.
        sendMessage(isVideo ? "FARM_VIDEO" : "FARM_IMAGE", name, file, thumbnail, null);
    }

    /** Starts recording on the first tap and sends the recording on the second. */
    private void recordAudio() {
        if (recorder == null) {
            // Without the microphone permission, this tap only asks for it and returns without
            // recording.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_PERMISSION);
                return;
            }
            audioFile = new File(folder("Audios"), System.currentTimeMillis() + ".3gp");
            recorder = new MediaRecorder();
            // MediaRecorder needs the source before the output format, the format before the
            // encoder, and all of these plus the output file before prepare.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(audioFile.getPath());
            try {
                recorder.prepare();
            } catch (IOException e) {
                // A failed prepare frees the recorder and nulls it, so the next tap starts from
                // scratch.
                recorder.release();
                recorder = null;
                return;
            }
            recorder.start();
            // The start time is taken right after start and used for the duration sent with the
            // recording.
            recordStart = SystemClock.elapsedRealtime();
            // The pause icon marks a recording in progress; the speak icon is put back when it
            // stops.
            btnRecord.setImageResource(android.R.drawable.ic_media_pause);
        } else {
            boolean captured = true;
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop() fails when nothing was captured yet (two quick taps): there is nothing to send
                captured = false;
            }
            recorder.release();
            recorder = null;
            btnRecord.setImageResource(android.R.drawable.ic_btn_speak_now);
            if (!captured) {
                audioFile.delete();
                return;
            }
            // Whole seconds, rounded down: 75 400 ms gives 75 s, formatted below as "1:15".
            long seconds = (SystemClock.elapsedRealtime() - recordStart) / 1000;
            sendMessage("FARM_AUDIO", audioFile.getName(), audioFile, null, String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        }
    }

    /** Finds or opens the chat with the friend on the server. */
    private void callStartChatApi() {
        ApiStartChat startChat = new ApiStartChat();
        startChat.setUserId(userDetails.getId());
        startChat.setFriendId(friendId);
        Call<PojoGetChat> call = RestClient.get().apiStartChat(startChat);
        call.enqueue(new Callback<PojoGetChat>() {
            @Override
            public void onResponse(Call<PojoGetChat> call, Response<PojoGetChat> response) {
                // The id of the first chat in the answer is used. Any other answer leaves chatId
                // null, so sending keeps showing the toast.
                if (response.isSuccessful() && response.body().getSuccess() == 1 && response.body().getChat() != null
                        && response.body().getChat().size() != 0) {
                    chatId = response.body().getChat().get(0).getId();
                    // Fetches at once instead of waiting for the next poll.
                    callGetMessagesApi();
                }
            }

            @Override
            public void onFailure(Call<PojoGetChat> call, Throwable t) {
                // isVisible guards the toast, since the answer may arrive after the fragment has
                // left the screen.
                if (isVisible())
                    Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores the message with status 0, sends it (a file as the "media" part) and marks it sent
     * with the server's id and time.
     */
    private void sendMessage(String type, String message, File file, String thumbnail, String duration) {
        // Without a chat id nothing is stored, so no pending row is left behind.
        if (chatId == null) {
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored with no server message id, the local time in milliseconds and status 0, so it
        // shows at once as unsent.
        userChats.insertUserChats(chatId, message, userDetails.getId(), friendId, null, type, String.valueOf(System.currentTimeMillis()), 0, thumbnail, duration);
        // The id read right after the insert is what the callback passes to updateChatMessage to
        // mark this same row.
        final int msgId = userChats.getLastMessageId(chatId);
        showMessages();

        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("chatId", RestClient.StringToRequestBody(chatId));
        map.put("sender", RestClient.StringToRequestBody(userDetails.getId()));
        map.put("receiver", RestClient.StringToRequestBody(friendId));
        map.put("type", RestClient.StringToRequestBody(type));
        // Text goes in the "message" part. A file instead goes in a "media" part whose body type
        // follows the message type, and no "message" part is sent.
        if (file == null)
            map.put("message", RestClient.StringToRequestBody(message));
        else if (type.equals("FARM_VIDEO"))
            map.put("media\"; filename=\"" + file.getName(), RestClient.VideoToRequestBody(file));
        else if (type.equals("FARM_AUDIO"))
            map.put("media\"; filename=\"" + file.getName(), RestClient.AudioToRequestBody(file));
        else
            map.put("media\"; filename=\"" + file.getName(), RestClient.ImageToRequestBody(file));
        if (thumbnail != null)
            map.put("thumbnail\"; filename=\"" + thumbnail, RestClient.ImageToRequestBody(new File(folder("Thumbnails"), thumbnail)));
        if (duration != null)
            map.put("duration", RestClient.StringToRequestBody(duration));

        Call<PojoChatMessage> call = RestClient.get().apiSendMessage(map);
        call.enqueue(new Callback<PojoChatMessage>() {
            @Override
            public void onResponse(Call<PojoChatMessage> call, Response<PojoChatMessage> response) {
                // Only a successful answer with a body rewrites the row with the server's ids,
                // time and status 1; otherwise it stays at status 0.
                if (response.isSuccessful() && response.body() != null) {
                    PojoChatMessage sent = response.body();
                    userChats.updateChatMessage(msgId, sent.getChatId(), sent.getSender(), sent.getReceiver(), sent.getMessageId(),
                            sent.getType(), sent.getTime(), 1, sent.getThumbnail());
                    if (isVisible())
                        showMessages();
                }
            }

            @Override
            public void onFailure(Call<PojoChatMessage> call, Throwable t) {
                if (isVisible())
                    Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Fetches the friend's messages after the last one stored here and stores them. */
    private void callGetMessagesApi() {
        // Returns early without a chat id or while a fetch is pending; the poll tries again 5 s
        // later.
        if (chatId == null || isFetching)
            return;
        isFetching = true;
        // Takes the server id of the friend's last message in list order, e.g. friend m5, own m6,
        // friend m7 gives "m7". It stays empty when there is none.
        String lastMessageId = "";
        for (PojoChatMessage message : messages)
            if (friendId.equals(message.getSender()) && message.getMessageId() != null)
                lastMessageId = message.getMessageId();
        Call<List<PojoChatMessage>> call = RestClient.get().apiGetMessages(chatId, userDetails.getId(), lastMessageId);
        call.enqueue(new Callback<List<PojoChatMessage>>() {
            @Override
            public void onResponse(Call<List<PojoChatMessage>> call, Response<List<PojoChatMessage>> response) {
                // Cleared first, here and in onFailure, so the next poll can fetch again whatever
                // the answer.
                isFetching = false;
                if (response.isSuccessful() && response.body() != null && response.body().size() != 0) {
                    // Fetched messages are stored with status 1, since they already come from the
                    // server.
                    for (PojoChatMessage m : response.body())
                        userChats.insertUserChats(m.getChatId(), m.getMessage(), m.getSender(), m.getReceiver(), m.getMessageId(),
                                m.getType(), m.getTime(), 1, m.getThumbnail(), m.getDuration());
                    if (isVisible())
                        showMessages();
                }
            }

            @Override
            public void onFailure(Call<List<PojoChatMessage>> call, Throwable t) {
                isFetching = false;
            }
        });
    }
}
