/*
 * Binds a chat conversation to a RecyclerView, choosing a row layout for each message from two
 * things: whether the signed-in user sent it, and its type (plain text, image, video, audio or a
 * typing notice). Media lives in folders on external storage. Own images, thumbnails and videos
 * are read from there. Received images and thumbnails load from the server's chatMedia path, and
 * received videos and audio are downloaded into those folders by AsyncTasks before they can play.
 * Audio rows share one MediaPlayer field, the row position it belongs to (playPos) and one Handler
 * that runs a 10 ms progress loop. Starting audio in a row releases the previous player and
 * rebinds the row that held it.
 */
package com.elbedex.farmersapp.Adapters;

import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.farmersapp.Fragments.PlayVideoFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoChatMessage;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Audio state is kept on the adapter rather than on each holder. Recycled holders are rebound by
 * position, and the shared fields let a rebind tell whether its row is the one that is playing.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {

    /**
     * Read by every bind, click handler and background download at the captured position.
     * notifyAdapter swaps in a new list reference rather than copying.
     */
    private List<PojoChatMessage> mMessages;
    Context context;
    FragmentManager fragmentManager;
    /**
     * Loaded once at construction. Its id is compared with each message's sender to split own rows
     * from received rows, both when picking the view type and when binding.
     */
    UserDetails userDetails;
    /**
     * The constructor's context cast to an Activity. It is used only to run the progress loop for
     * a row that is rebound while it plays.
     */
    Activity activity;
    /**
     * Position of the row whose audio owns the shared player. -1 means no row has started playback
     * yet. Binds compare against it to resume the progress loop instead of resetting the row.
     */
    int playPos = -1;
    /**
     * The player that is playing or last played. Received audio rows use this field directly. Sent
     * audio rows use it only when they are the playPos row, and otherwise make their own player
     * until Play hands theirs over.
     */
    MediaPlayer mediaPlayer;
    // the one loop that shows the playing audio's progress
    Handler mHandler = new Handler();

    /**
     * One holder type serves every layout. findViewById returns null for ids the inflated layout
     * lacks, so the bind code for each view type must touch only the views that type's layout
     * provides.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUserMessage, tvFriendMessage, tvTime;
        ImageView imgStatus;
        private TextView tvTyping;

        SimpleDraweeView imgSent, imgRecieved;
        ProgressBar progressUploadImage,progressAudio,progressDownloadAudio,progressAudioDownloaded;
        ImageButton btnPlayAudio,btnStopAudio;
        RelativeLayout relativeAudioDownload,relativeAudioPlayer ;
        ImageButton btnDownloadAudio;
        private TextView tvAudioDuration;
        SimpleDraweeView imgThumbnail;
        ImageButton btnPlayVideo,btnDownloadVideo;
        ProgressBar progressDownloadVideo;

        public MyViewHolder(View view) {
            super(view);
            tvUserMessage = (TextView) view.findViewById(R.id.tvUserMessage);
            tvFriendMessage = (TextView) view.findViewById(R.id.tvFriendMessage);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            imgStatus = (ImageView) view.findViewById(R.id.imgStatus);
            tvTyping = (TextView) view.findViewById(R.id.tvTyping);
            imgSent = (SimpleDraweeView) view.findViewById(R.id.chat_sent_image);
            imgRecieved = (SimpleDraweeView) view.findViewById(R.id.chat_recieved_image);
            progressUploadImage = (ProgressBar) view.findViewById(R.id.progressUploadImage);
            progressAudio = (ProgressBar) view.findViewById(R.id.progressAudio);
            progressDownloadAudio = (ProgressBar) view.findViewById(R.id.progressDownloadAudio);
            progressAudioDownloaded = (ProgressBar) view.findViewById(R.id.progressAudioDownloaded);
            btnPlayAudio = (ImageButton) view.findViewById(R.id.btnPlayAudio);
            btnStopAudio = (ImageButton) view.findViewById(R.id.btnStopAudio);
            relativeAudioDownload=(RelativeLayout)view.findViewById(R.id.relativeAudioDownload);
            relativeAudioPlayer =(RelativeLayout)view.findViewById(R.id.relativeAudioPlayer);
            btnDownloadAudio = (ImageButton) view.findViewById(R.id.btnDownloadAudio);
            tvAudioDuration = (TextView) view.findViewById(R.id.tvAudioDuration);
            imgThumbnail = (SimpleDraweeView) view.findViewById(R.id.imgThumbnail);
            btnPlayVideo = (ImageButton) view.findViewById(R.id.btnPlayVideo);
            btnDownloadVideo = (ImageButton) view.findViewById(R.id.btnDownloadVideo);
            progressDownloadVideo = (ProgressBar) view.findViewById(R.id.progressDownloadVideo);
        }
    }

    /**
     * The context must be an Activity, or the cast below throws a ClassCastException. The list is
     * kept by reference, so later changes to it show only after a notify call.
     */
    public MessageAdapter(Context context, List<PojoChatMessage> messagesList, FragmentManager manager) {
        this.mMessages = messagesList;
        this.context = context;
        activity=(Activity)context;
        this.fragmentManager = manager;
        // The stored user is read under the "user_data" key. getItemViewType and onBindViewHolder
        // both call getId on it for every row.
        userDetails = Prefs.with(context).getObject("user_data", UserDetails.class);
    }

    /**
     * Replaces the whole list and redraws every row. A playing audio row keeps its place only if
     * its message stays at the same position, because playPos is not adjusted here.
     */
    public void notifyAdapter(List<PojoChatMessage> messages) {
        this.mMessages = messages;
        notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {
       // Own messages map to 11, 12 or 13 for FARM_IMAGE, FARM_VIDEO or FARM_AUDIO, and to 10
       // otherwise. Other senders' messages map to 3 for "typing", 21 to 23 for the same three
       // media types, and 20 otherwise. A null type falls to 10 or 20. For example, an own
       // "typing" message gets 10, because the typing test is made only on the received side.
       return mMessages.get(position).getSender().equals(userDetails.getId()) ?
               (mMessages.get(position).getType() != null && mMessages.get(position).getType().equals("FARM_IMAGE")) ? 11 :
                       (mMessages.get(position).getType() != null && mMessages.get(position).getType().equals("FARM_VIDEO")) ? 12 :
                               (mMessages.get(position).getType() != null && mMessages.get(position).getType().equals("FARM_AUDIO")) ? 13 : 10
               : (mMessages.get(position).getType() != null && mMessages.get(position).getType().equals("typing")) ? 3 :
               (mMessages.get(position).getType() != null && mMessages.get(position).getType().equals("FARM_IMAGE")) ? 21 :
                       (mMessages.get(position).getType() != null && mMessages.get(position).getType().equals("FARM_VIDEO")) ? 22 :
                               (mMessages.get(position).getType() != null && mMessages.get(position).getType().equals("FARM_AUDIO")) ? 23 : 20;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder vh ;
        // Each view type from getItemViewType inflates its own layout, and 20 or any unknown value
        // falls to the friend text layout. The branches differ only in the layout resource.
        if (viewType == 10) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_chat_message_user, parent, false);

         vh = new MyViewHolder(itemView);}
      else if (viewType == 11) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_message_image_sent, parent, false);

            vh = new MyViewHolder(itemView);}
      else if (viewType == 12) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_message_video_sent, parent, false);

            vh = new MyViewHolder(itemView);}
       else if (viewType == 13) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_message_audio_sent, parent, false);

            vh = new MyViewHolder(itemView);}

        else if (viewType == 3) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chat_typing, parent, false);

            vh = new MyViewHolder(itemView);}
         else if (viewType == 21) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_message_image_recieved, parent, false);

            vh = new MyViewHolder(itemView);}
         else if (viewType == 22) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_message_video_recieved, parent, false);

            vh = new MyViewHolder(itemView);}
        else  if (viewType == 23) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_message_audio_recieved, parent, false);

            vh = new MyViewHolder(itemView);}
        else { View itemView = LayoutInflater.from(parent.getContext())
                 .inflate(R.layout.adapter_chat_message_friend, parent, false);

         vh = new MyViewHolder(itemView);}
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        // This sender test repeats the one in getItemViewType, so the branch taken here matches
        // the layout that was inflated for the row.
        if (mMessages.get(position).getSender().equals(userDetails.getId())) {
            if (mMessages.get(position).getTime() != null && !mMessages.get(position).getTime().equals(""))
                viewHolder.tvTime.setText(GeneralFunctions.setdate(mMessages.get(position).getTime()));
            else
                viewHolder.tvTime.setText("");
            // Status 1 shows the tick and 0 shows the clock. Any other value leaves whatever icon
            // the recycled view last showed.
            if (mMessages.get(position).getStatus() == 1)
                viewHolder.imgStatus.setImageResource(R.drawable.ic_tick);
            else if (mMessages.get(position).getStatus() == 0)
                viewHolder.imgStatus.setImageResource(R.drawable.ic_time);

            if (mMessages.get(position).getType() != null && mMessages.get(position).getType().equals("FARM_IMAGE")) {

               // For an own image, status 0 keeps the upload spinner visible and status 1 hides
               // it.
               if (mMessages.get(position).getStatus() == 1)
                    viewHolder.progressUploadImage.setVisibility(View.INVISIBLE);
                else if (mMessages.get(position).getStatus() == 0)
                   viewHolder.progressUploadImage.setVisibility(View.VISIBLE);
                // The message text is used as the file name inside the local Images folder. The
                // sent image is shown from that local file, not from the server.
                File f=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/FarmerMade/Images/"+mMessages.get(position).getMessage());

                viewHolder.imgSent.setImageURI(Uri.fromFile(f));
             }
           else if (mMessages.get(position).getType() != null && mMessages.get(position).getType().equals("FARM_VIDEO")) {
                // For an own video the status drives the spinner the same way. Status 0 shows the
                // spinner while the send is pending.
                if (mMessages.get(position).getStatus() == 1)
                    viewHolder.progressDownloadVideo.setVisibility(View.INVISIBLE);
                else if (mMessages.get(position).getStatus() == 0)
                    viewHolder.progressDownloadVideo.setVisibility(View.VISIBLE);

                // A null thumbnail clears the image explicitly, so a recycled row does not keep
                // another message's picture.
                if(mMessages.get(position).getThumbnail()!=null) {
                    File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/FarmerMade/Thumbnails/" + mMessages.get(position).getThumbnail());
                    viewHolder.imgThumbnail.setImageURI(Uri.fromFile(f));
                } else
                    viewHolder.imgThumbnail.setImageURI((Uri) null);
                // Own videos are taken to be on the device already, so Download is hidden and Play
                // is always offered.
                viewHolder.btnDownloadVideo.setVisibility(View.INVISIBLE);
                viewHolder.btnPlayVideo.setVisibility(View.VISIBLE);
               viewHolder.btnPlayVideo.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {

                       // The path is rebuilt at click time from the message at the captured
                       // position. If the file is gone, the click does nothing.
                       File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/FarmerMade/Videos/" + mMessages.get(position).getMessage());
                       if (f.exists()) {
                           PlayVideoFragment playVideoFragment = new PlayVideoFragment();
                           Bundle bundle = new Bundle();
                           bundle.putString("video_url", Environment.getExternalStorageDirectory().getAbsolutePath() + "/FarmerMade/Videos/" + mMessages.get(position).getMessage());
                           playVideoFragment.setArguments(bundle);
                           // The local path goes to PlayVideoFragment under the "video_url" key,
                           // and the fragment replaces the contents of container_layout.
                           GeneralFunctions.startFragmentTransaction(fragmentManager, playVideoFragment, "", R.id.container_layout, true, true, 3).commit();


                       }

                   }
               });
            }
            else  if (mMessages.get(position).getType() != null && mMessages.get(position).getType().equals("FARM_AUDIO")) {
                // The row that owns playback reuses the shared player, so its progress and Stop
                // button stay live. Every other sent audio row gets a fresh, idle player of its
                // own. Play later hands that player to the adapter.
                final MediaPlayer mediaPlayer = position == playPos ? MessageAdapter.this.mediaPlayer : new MediaPlayer();
                String path =Environment.getExternalStorageDirectory().getAbsolutePath() + "/FarmerMade/Audios/" + mMessages.get(position).getMessage();
                viewHolder.tvAudioDuration.setText(mMessages.get(position).getDuration());
               File f = new File(path);
                // Player controls are shown only when the audio file exists locally. If it does
                // not, the visibility from the layout or the recycled row stays as it was.
                if (f.exists()) {
                    viewHolder.btnPlayAudio.setVisibility(View.VISIBLE);
                    viewHolder.btnStopAudio.setVisibility(View.INVISIBLE);
                    viewHolder.relativeAudioPlayer.setVisibility(View.VISIBLE);
                }
               // A row rebound while its audio plays drops any pending progress tick and restarts
               // the loop for this holder. Without this, the old holder would keep receiving
               // updates.
               if(position==playPos){
                   mHandler.removeCallbacksAndMessages(null);
                   // Binding runs on the UI thread, so runOnUiThread runs the runnable at once. It
                   // sets the bar, then repeats every 10 ms through mHandler while the player
                   // reports isPlaying.
                   activity.runOnUiThread(new Runnable() {
                       @Override
                       public void run() {

                           if (mediaPlayer != null) {
                               int mCurrentPosition = mediaPlayer.getCurrentPosition();
                               viewHolder.progressAudio.setProgress(mCurrentPosition);
                           }
                           if (mediaPlayer.isPlaying()) mHandler.postDelayed(this, 10);
                       }
                   });

               }
               else {viewHolder.btnPlayAudio.setVisibility(View.VISIBLE);
                   // A row that is not the playing one is reset to Play with an empty progress
                   // bar, because a recycled holder may still show another row's playback state.
                   viewHolder.btnStopAudio.setVisibility(View.INVISIBLE);
                   viewHolder.progressAudio.setProgress(0);
                   if (mediaPlayer != null) {
                       if (mediaPlayer.isPlaying())
                           mediaPlayer.stop();

                   }
               }


               // The listener captures the player chosen at bind time. A row's Play always drives
               // the player it was bound with, until the adapter adopts that player.
               viewHolder.btnPlayAudio.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // A playing player is stopped first, so the second isPlaying test is false
                       // and the else branch restarts playback from the beginning.
                       if(mediaPlayer.isPlaying())
                           mediaPlayer.stop();
                       if(mediaPlayer.isPlaying())
                       {mediaPlayer.stop();
                       }
                       else {
                           try {
                               // back to the idle state so the data source can be set again on replay
                               mediaPlayer.reset();
                               // prepare is synchronous. If the file is unreadable, the click
                               // returns early and the buttons stay as they were.
                               mediaPlayer.setDataSource(path);
                               mediaPlayer.prepare();
                           } catch (IOException e) {
                               e.printStackTrace();
                               return;
                           }
                           viewHolder.progressAudio.setVisibility(View.VISIBLE);
                           // The duration and getCurrentPosition are both in milliseconds, so the
                           // bar reads 0 to the clip length. For example, a 30 s clip gives max
                           // 30000, and the bar is at 15000 halfway through.
                           viewHolder.progressAudio.setMax(mediaPlayer.getDuration());
                           viewHolder.progressAudio.setProgress(0);
                           viewHolder.btnStopAudio.setVisibility(View.VISIBLE);
                           viewHolder.btnPlayAudio.setVisibility(View.INVISIBLE);
                           // Only one progress loop may run at a time, so any loop left from
                           // another row is removed before this row's loop is posted.
                           mHandler.removeCallbacksAndMessages(null);
                           mHandler.post(new Runnable() {
                               @Override
                               public void run() {
                                   if (mediaPlayer != null) {
                                       int mCurrentPosition = mediaPlayer.getCurrentPosition();
                                       viewHolder.progressAudio.setProgress(mCurrentPosition);
                                   }
                                   if (mediaPlayer.isPlaying()) mHandler.postDelayed(this, 10);
                               }
                           });
                           // When the clip ends, the row goes back to Play. The last progress
                           // value stays on the bar until the next bind or Stop.
                           mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                               @Override
                               public void onCompletion(MediaPlayer mp) {

                                   viewHolder.btnPlayAudio.setVisibility(View.VISIBLE);
                                   viewHolder.btnStopAudio.setVisibility(View.INVISIBLE);
                               }
                           });
                           mediaPlayer.start();
                           // the adapter's player is the playing one; the row that played before is rebound to let go of its released player
                           if (MessageAdapter.this.mediaPlayer != null && MessageAdapter.this.mediaPlayer != mediaPlayer) {
                               // Releasing the old shared player frees its native resources. That
                               // row is then rebound with a new player, because its stored one can
                               // no longer be used.
                               MessageAdapter.this.mediaPlayer.release();
                               if (playPos != -1) notifyItemChanged(playPos);
                           }
                           // Adopting this row's player and position makes later binds of this
                           // position reuse the player instead of resetting the row.
                           MessageAdapter.this.mediaPlayer = mediaPlayer;
                          playPos=position;
                       }
                   }
               });

                // Set at bind time, so a player that finishes without Play being pressed again in
                // this row still restores the Play button. Play replaces this listener with an
                // identical one.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        viewHolder.btnPlayAudio.setVisibility(View.VISIBLE);
                        viewHolder.btnStopAudio.setVisibility(View.INVISIBLE);
                    }
                });
               // Stop acts only on a playing player. It rewinds the bar to 0 and shows Play again,
               // and Play then resets and reprepares the same player.
               viewHolder. btnStopAudio.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       if(mediaPlayer.isPlaying()) {
                           mediaPlayer.stop();
                           viewHolder.progressAudio.setProgress(0);
                           viewHolder.btnPlayAudio.setVisibility(View.VISIBLE);
                           viewHolder.btnStopAudio.setVisibility(View.INVISIBLE);
                       }
                   }
               });

            }

            else viewHolder.tvUserMessage.setText(mMessages.get(position).getMessage());
        } else if (mMessages.get(position).getType() != null && mMessages.get(position).getType().equals("typing")) {
            // The typing row shows only the message text. It has no time, status or media
            // handling.
            viewHolder.tvTyping.setText(mMessages.get(position).getMessage());

        } else {
            // An empty or null time clears the field, so a recycled row never shows another
            // message's time.
            if (mMessages.get(position).getTime() != null && !mMessages.get(position).getTime().equals(""))
                viewHolder.tvTime.setText(GeneralFunctions.setdate(mMessages.get(position).getTime()));
            else
                viewHolder.tvTime.setText("");


             if (mMessages.get(position).getType() != null && mMessages.get(position).getType().equals("FARM_IMAGE"))
            {
                // A received image loads straight from the server's chatMedia path, with the
                // message text as the file name. Nothing is saved locally.
                viewHolder.imgRecieved.setImageURI(Uri.parse(RestClient.BASE_URL + "chatMedia/" + mMessages.get(position).getMessage()));
            }
            else  if (mMessages.get(position).getType() != null && mMessages.get(position).getType().equals("FARM_VIDEO")) {
                // The received thumbnail comes from the server too. A null one clears the view for
                // the same recycling reason as own rows.
                if(mMessages.get(position).getThumbnail()!=null) {
                    viewHolder.imgThumbnail.setImageURI(Uri.parse(RestClient.BASE_URL + "chatMedia/" + mMessages.get(position).getThumbnail()));
                } else
                    viewHolder.imgThumbnail.setImageURI((Uri) null);
                // The video path is fixed here, so Download and Play use the same local file for
                // this message.
                final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FarmerMade/Videos/" + mMessages.get(position).getMessage();
                  File f=new File(path);
                // A video already on the device offers Play. Otherwise Download is shown. The
                // spinner is hidden in both cases until a download starts.
                if (f.exists()) {
                    viewHolder.progressDownloadVideo.setVisibility(View.INVISIBLE);
                    viewHolder.btnDownloadVideo.setVisibility(View.INVISIBLE);
                    viewHolder.btnPlayVideo.setVisibility(View.VISIBLE);
                }
                else{
                    viewHolder.progressDownloadVideo.setVisibility(View.INVISIBLE);
                    viewHolder.btnDownloadVideo.setVisibility(View.VISIBLE);
                    viewHolder.btnPlayVideo.setVisibility(View.INVISIBLE);

                }
                // Pressing Download hides the button and shows the spinner. Then it fetches the
                // file on a background thread into the Videos folder under the message's name.
                viewHolder.btnDownloadVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.progressDownloadVideo.setVisibility(View.VISIBLE);
                        viewHolder.btnDownloadVideo.setVisibility(View.GONE);
                        new AsyncTask<Void, Void, Void>() {
                            File file;

                            @Override
                            protected Void doInBackground(Void... params) {
                                try {
                                    // The message is read again at download time, so the file name
                                    // and URL both come from the same message text.
                                    URL url = new URL(RestClient.BASE_URL + "chatMedia/" + mMessages.get(position).getMessage());
                                    // The folder is created on first use. resolveInside then
                                    // refuses a name that would land outside it, which throws into
                                    // the catch below.
                                    File rootFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/FarmerMade/Videos/");
                                    if (!rootFile.exists()) {
                                        rootFile.mkdirs();
                                    }
                                    file = resolveInside(rootFile, mMessages.get(position).getMessage());
                                    if(!file.exists()) {
                                        file.createNewFile();
                                    }
                                    URLConnection conection = url.openConnection();
                                    conection.connect();
                                    // getting file length
                                    conection.getContentLength();

                                    // input stream to read file - with 8k buffer
                                    InputStream input = new BufferedInputStream(url.openStream(), 8192);

                                    // Output stream to write file
                                    OutputStream output = new FileOutputStream(file);

                                    // The body is copied in 1 KB chunks until read returns -1 at
                                    // the end of the stream.
                                    byte data[] = new byte[1024];

                                    int count;
                                    while ((count = input.read(data)) != -1) {
                                        // writing data to file
                                        output.write(data, 0, count);
                                    }

                                    // flushing output
                                    output.flush();
                                    // closing streams
                                    output.close();
                                    input.close();

                                } catch (Exception e) {
                                    Log.e("Error: ", String.valueOf(e.getMessage()));
                                    // With cancel(false), AsyncTask calls onCancelled instead of
                                    // onPostExecute after doInBackground returns. A failed
                                    // download therefore restores the Download button.
                                    cancel(false);
                                }
                                return null;
                            }

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                            }

                            @Override
                            protected void onCancelled() {
                                super.onCancelled();
                                // the partial download; a name leading out of the folder was refused before one was made
                                if (file != null) file.delete();
                                // This runs on the UI thread, where it puts the row back to its
                                // not-downloaded look so the user can try again.
                                viewHolder.progressDownloadVideo.setVisibility(View.GONE);
                                viewHolder.btnDownloadVideo.setVisibility(View.VISIBLE);
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);

                                // On success the spinner goes away and Play appears. Download
                                // stays hidden from the click.
                                viewHolder.progressDownloadVideo.setVisibility(View.GONE);
                                viewHolder.btnPlayVideo.setVisibility(View.VISIBLE);

                            }
                        }.execute();
                    }
                });

                // The check at click time means Play does nothing if the video was removed after
                // binding.
                viewHolder.btnPlayVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        File f = new File(path);
                        if (f.exists()) {
                            PlayVideoFragment playVideoFragment = new PlayVideoFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("video_url", path);
                            playVideoFragment.setArguments(bundle);
                            GeneralFunctions.startFragmentTransaction(fragmentManager, playVideoFragment, "", R.id.container_layout, true, true, 3).commit();


                        }

                    }
                });
            }

             else  if (mMessages.get(position).getType() != null && mMessages.get(position).getType().equals("FARM_AUDIO")) {
                 // Received audio rows use the shared field directly and create it only once. The
                 // listeners below read the field when clicked, not when bound.
                 if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
                 final String path =Environment.getExternalStorageDirectory().getAbsolutePath() + "/FarmerMade/Audios/" + mMessages.get(position).getMessage();
               viewHolder.tvAudioDuration.setText(mMessages.get(position).getDuration());

                 File f = new File(path);
                 // When the file exists, the download area is hidden and the player shown.
                 // Otherwise the download area is shown and the player hidden, so only one of the
                 // two is ever visible.
                 if (f.exists()) {
                     viewHolder.btnPlayAudio.setVisibility(View.VISIBLE);
                     viewHolder.btnStopAudio.setVisibility(View.INVISIBLE);
                     viewHolder.btnDownloadAudio.setVisibility(View.INVISIBLE);
                     viewHolder.relativeAudioDownload.setVisibility(View.INVISIBLE);
                     viewHolder.relativeAudioPlayer.setVisibility(View.VISIBLE);
                 }
                 else {viewHolder.btnDownloadAudio.setVisibility(View.VISIBLE);
                     viewHolder.relativeAudioDownload.setVisibility(View.VISIBLE);
                     viewHolder.relativeAudioPlayer.setVisibility(View.INVISIBLE);
                 }
                 // As for sent audio, rebinding the playing row moves the progress loop onto this
                 // holder. The field always holds the playing player here.
                 if(position==playPos){

                     mHandler.removeCallbacksAndMessages(null);
                     activity.runOnUiThread(new Runnable() {
                         @Override
                         public void run() {

                             if (mediaPlayer != null) {
                                 int mCurrentPosition = mediaPlayer.getCurrentPosition();
                                 viewHolder.progressAudio.setProgress(mCurrentPosition);
                             }
                             if (mediaPlayer.isPlaying()) mHandler.postDelayed(this, 10);
                         }
                     });

                 }
                 else{
                     viewHolder.btnPlayAudio.setVisibility(View.VISIBLE);
                     viewHolder.btnStopAudio.setVisibility(View.INVISIBLE);
                     viewHolder.progressAudio.setProgress(0);
                 }
                 // The download spinner always starts hidden on bind. Only a Download click shows
                 // it.
                 viewHolder.progressDownloadAudio.setVisibility(View.INVISIBLE);
                 viewHolder.btnDownloadAudio.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         viewHolder.progressDownloadAudio.setVisibility(View.VISIBLE);
                         // Progress is published as a whole percentage, so the bar's max is fixed
                         // at 100.
                         viewHolder.progressAudioDownloaded.setMax(100);
                         viewHolder.btnDownloadAudio.setVisibility(View.INVISIBLE);
                         // String progress values are published from the background thread and
                         // parsed back to int in onProgressUpdate on the UI thread.
                         new AsyncTask<Void, String, Void>() {
                             File file;

                             @Override
                             protected Void doInBackground(Void... params) {
                                 try {
                                     URL url = new URL(RestClient.BASE_URL + "chatMedia/" + mMessages.get(position).getMessage());

                                     URLConnection conection = url.openConnection();
                                     conection.connect();
                                     File rootFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/FarmerMade/Audios/");
                                     if (!rootFile.exists()) {
                                         rootFile.mkdirs();
                                     }
                                     // The name is checked against the Audios folder exactly as
                                     // for videos. An escaping name throws before any file is
                                     // created, so onCancelled has nothing to delete.
                                     file = resolveInside(rootFile, mMessages.get(position).getMessage());
                                     if(!file.exists()) {
                                         file.createNewFile();
                                     }
                                     // downlod the file
                                     // getting file length
                                     int lenghtOfFile = conection.getContentLength();

                                     // input stream to read file - with 8k buffer
                                     InputStream input = new BufferedInputStream(url.openStream(), 8192);

                                     // Output stream to write file
                                     OutputStream output = new FileOutputStream(file);

                                     byte data[] = new byte[1024];

                                     long total = 0;

                                     int count;
                                     while ((count = input.read(data)) != -1) {
                                         // total is a long, so total * 100 does not overflow int
                                         // for large files. For example, 512000 bytes read of a
                                         // 2048000-byte file publishes "25".
                                         total += count;
                                         // publishing the progress....
                                         publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                                         // writing data to file
                                         output.write(data, 0, count);
                                     }

                                     // flushing output
                                     output.flush();
                                     // closing streams
                                     output.close();
                                     input.close();

                                 } catch (Exception e) {
                                     Log.e("Error: ", String.valueOf(e.getMessage()));
                                     // Any failure, from the connection to the copy, ends in
                                     // onCancelled, which deletes the partial file and shows
                                     // Download again.
                                     cancel(false);
                                 }
                                 return null;
                             }

                             @Override
                             protected void onProgressUpdate(String... progress) {
                                 super.onProgressUpdate(progress);

                                 // The value arrives as the decimal string built in
                                 // doInBackground, so parseInt turns it back into the 0 to 100 bar
                                 // value.
                                 viewHolder.progressAudioDownloaded.setProgress(Integer.parseInt(progress[0]));
                             }

                             @Override
                             protected void onPreExecute() {
                                 super.onPreExecute();
                             }

                             @Override
                             protected void onCancelled() {
                                 super.onCancelled();
                                 // the partial download; a name leading out of the folder was refused before one was made
                                 if (file != null) file.delete();
                                 // The download area is restored with its button visible, so the
                                 // user can retry.
                                 viewHolder.progressDownloadAudio.setVisibility(View.INVISIBLE);
                                 viewHolder.btnDownloadAudio.setVisibility(View.VISIBLE);
                             }

                             @Override
                             protected void onPostExecute(Void aVoid) {
                                 super.onPostExecute(aVoid);
                                 // After a completed download the row switches to the player with
                                 // Play ready. It does not wait for a rebind.
                                 viewHolder.btnPlayAudio.setVisibility(View.VISIBLE);
                                 viewHolder.btnStopAudio.setVisibility(View.INVISIBLE);
                                 viewHolder.btnDownloadAudio.setVisibility(View.INVISIBLE);
                                 viewHolder.relativeAudioDownload.setVisibility(View.INVISIBLE);
                                 viewHolder.relativeAudioPlayer.setVisibility(View.VISIBLE);

                             }
                         }.execute();
                     }
                 });
                 viewHolder.btnPlayAudio.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         // The shared player is stopped if busy, because it may still be playing
                         // for another row.
                         if(mediaPlayer.isPlaying())
                             mediaPlayer.stop();
                         // no progress loop may poll the released player, and the row that played before (a sent row holds the player too) is rebound
                         mHandler.removeCallbacksAndMessages(null);
                         // The old player is released and a new one is made on every Play. The
                         // previous row is rebound so its view drops the playing state.
                         mediaPlayer.release();
                         if (playPos != -1 && playPos != position) notifyItemChanged(playPos);
                         // The new player is stored in the field before the data source is set, so
                         // this row's Stop and any rebind see this player.
                         mediaPlayer = new MediaPlayer();
                         playPos = position;
                         // A newly created player never reports playing, so the else branch always
                         // runs and prepares the local file.
                         if(mediaPlayer.isPlaying())
                         {mediaPlayer.stop();
                         }
                         else{ try {
                             mediaPlayer.setDataSource(path);
                             mediaPlayer.prepare();
                         } catch (IOException e) {
                             e.printStackTrace();
                             return;
                         }
                         viewHolder.progressAudio.setVisibility(View.VISIBLE);
                         // The bar's max is the clip length in milliseconds, matching the
                         // getCurrentPosition values the loop below writes.
                         viewHolder.progressAudio.setMax(mediaPlayer.getDuration());
                         viewHolder.progressAudio.setProgress(0);
                         viewHolder.btnStopAudio.setVisibility(View.VISIBLE);
                         viewHolder.btnPlayAudio.setVisibility(View.INVISIBLE);
                         // Earlier loops were removed before the release above, so this is the
                         // only loop polling the new player.
                         mHandler.post(new Runnable() {
                             @Override
                             public void run() {

                                 if (mediaPlayer != null) {
                                     int mCurrentPosition = mediaPlayer.getCurrentPosition();
                                     viewHolder.progressAudio.setProgress(mCurrentPosition);
                                 }
                                 if (mediaPlayer.isPlaying()) mHandler.postDelayed(this, 10);
                             }
                         });
                         // The completion listener goes on the new player. The one set at bind
                         // time belonged to the player just released.
                         mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                             @Override
                             public void onCompletion(MediaPlayer mp) {

                                 viewHolder.btnPlayAudio.setVisibility(View.VISIBLE);
                                 viewHolder.btnStopAudio.setVisibility(View.INVISIBLE);
                             }
                         });
                             mediaPlayer.start();
                         }
                     }
                 });


                 // Set at bind time on whichever player the field holds, so a clip that ends while
                 // this row is shown restores the Play button.
                 mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                     @Override
                     public void onCompletion(MediaPlayer mp) {

                         viewHolder.btnPlayAudio.setVisibility(View.VISIBLE);
                         viewHolder.btnStopAudio.setVisibility(View.INVISIBLE);
                     }
                 });
                 // Stop reads the field when clicked. It acts only if that player is playing, even
                 // when it was started from another row.
                 viewHolder. btnStopAudio.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         if(mediaPlayer.isPlaying()) {
                             mediaPlayer.stop();
                             viewHolder.progressAudio.setProgress(0);
                             viewHolder.btnPlayAudio.setVisibility(View.VISIBLE);
                             viewHolder.btnStopAudio.setVisibility(View.INVISIBLE);
                         }
                     }
                 });
             }
          else
          {  viewHolder.tvFriendMessage.setText(mMessages.get(position).getMessage());}
        }

    }

    @Override
    public int getItemCount() {
        // The count includes typing notices and every media row, since each list entry is one row.
        return mMessages.size();
    }

    /**
     * Builds base/name and accepts it only if its canonical path starts with the base's canonical
     * path plus a separator. For example, "../x.mp3" resolves to the parent folder and is refused
     * with an IOException.
     */
    private static File resolveInside(File base, String name) throws IOException {
        File file = new File(base, name);
        String basePath = base.getCanonicalPath() + File.separator;
        // Canonical paths resolve ".." and symbolic links before comparing. The separator added to
        // the base stops a sibling folder whose name only begins with the base's name from
        // passing.
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }
}
