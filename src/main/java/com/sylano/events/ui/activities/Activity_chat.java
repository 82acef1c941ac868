/*
 * Shows one chat conversation stored in Firebase Realtime Database. It loads the 50 newest
 * messages under messages/<chat key>, appends each new child as it arrives, and adds older pages
 * to the top when the list is scrolled up. Text goes out as one multi-path update that writes the
 * encrypted message, the chat summary and the sender's last-read time together. Images, videos and
 * PDFs first appear as local placeholder messages keyed by push(), are uploaded through
 * StorageManager, and are then written under that same key. The list, adapter and layout manager
 * are shared by the database listener, the scroll handlers and the upload callbacks.
 */
package com.sylano.events.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cocosw.bottomsheet.BottomSheet;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.sylano.events.R;
import com.sylano.events.adapters.MessagesAdapter;
import com.sylano.events.beans.callback.ItemClickListener;
import com.sylano.events.beans.callback.TransferCallback;
import com.sylano.events.beans.callback.UploadStatusListener;
import com.sylano.events.beans.event.UserUpdatedEvent;
import com.sylano.events.beans.firebase.Conversa;
import com.sylano.events.beans.firebase.Message;
import com.sylano.events.manager.StorageManager;
import com.sylano.events.manager.UserManager;
import com.sylano.events.ui.classes.BottomSpacingDecoration;
import com.sylano.events.util.CommonUtils;
import com.sylano.events.util.DateUtils;
import com.sylano.events.util.DimensionUtils;
import com.sylano.events.util.MediaUtils;
import com.sylano.events.util.S3Manager;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.nononsenseapps.filepicker.AbstractFilePickerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also serves as the adapter's item click listener, so taps on message rows arrive in onItemClick.
 */
public class Activity_chat extends BaseActivity implements ItemClickListener {
    @BindView(R.id.etMessage)
    EditText etMessage;

    @BindView(R.id.messagesList)
    RecyclerView mMessages;

    @BindView(R.id.tv_data)
    TextView dataGeneral;

    @BindView(R.id.title_toolbar)
    TextView title;

    @BindView(R.id.attach)
    ImageView attachment;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.linearMessage)
    RelativeLayout block_messaging;
    @BindView(R.id.frame)
    FrameLayout frame;

    MessagesAdapter adapter;
    DatabaseReference messagesRef;
    DatabaseReference chatsRef;

    /**
     * Kept so that onDestroy removes childListener from the same query object it was added to.
     */
    Query messagesQuery;
    LinearLayoutManager layoutManager;
    Conversa chat;
    /**
     * Backing list handed to MessagesAdapter. Index 0 is the oldest loaded message, so prepending
     * a page shifts every position.
     */
    ArrayList<Message> messages;

    ChildEventListener childListener;
    /**
     * Lets only one older page be fetched at a time. It is set by the top-of-list scroll trigger
     * and cleared in both callbacks of loadOlderMessages.
     */
    private boolean loadingMore;
    /**
     * Set once an older-page query returns only its anchor. From then on, reaching the top of the
     * list fetches nothing more.
     */
    private boolean allMessagesLoaded;

    /**
     * Read and write storage, requested together by requestStoragePermissions.
     */
    private static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        // Clears the count badge on the launcher icon while the conversation is open.
        ShortcutBadger.removeCount(this);
        // Registered here and unregistered in onDestroy, so both @Subscribe methods receive events
        // only while the activity exists.
        EventBus.getDefault().register(this);

        setupBackToolbar(toolbar, "");

        // The rest of the activity dereferences chat directly, so this lookup by the "key" extra
        // must find the conversation.
        chat = UserManager.getInstance().getConversa(getIntent().getExtras().getString("key", ""));

        Answers.getInstance().logCustom(new CustomEvent("Chat Opened")
                .putCustomAttribute("chat_id", chat.getKey())
                .putCustomAttribute("user_id", UserManager.getInstance().getUser().getKey()));

        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the frame acts as the send button.
                sendMessage();
            }
        });

        block_messaging.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);


        // Must come before any send or upload, because it assigns messagesRef and chatsRef. Its
        // child callbacks use adapter and layoutManager, which are created just below.
        attachDatabaseListeners();

        mMessages.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest message at the bottom and the list anchored there
        // as items are added.
        layoutManager.setStackFromEnd(true);
        mMessages.setLayoutManager(layoutManager);
        mMessages.addItemDecoration(new BottomSpacingDecoration(DimensionUtils.dpToPx(2)));
        mMessages.addOnScrollListener(new DataHeaderScrollListener());
        mMessages.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(etMessage.getWindowToken(), 0);
                // Returning false lets the touch still reach the list, so hiding the keyboard does
                // not stop scrolling.
                return false;
            }

        });


        messages = new ArrayList<>();
        adapter = new MessagesAdapter(messages, this, getIntent().getExtras().getString("key", ""), mMessages);
        mMessages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position 0 being visible means the oldest loaded message has been reached.
                int found = layoutManager.findFirstVisibleItemPosition();
                if (found == 0 && !loadingMore && !allMessagesLoaded) {
                    loadMoreMessages();
                    // Set right after posting the fetch. The fetch runs on a later pass of the
                    // main looper, so scroll events in between see the flag and skip.
                    loadingMore = true;
                }
            }
        });
    }



    /**
     * Empty input only shows a toast and writes nothing.
     */
    public void sendMessage() {
        if (TextUtils.isEmpty(etMessage.getText().toString())) {
            Toast.makeText(Activity_chat.this, getString(R.string.write_sth), Toast.LENGTH_SHORT).show();
        } else {
            sendTextMessage();
        }
    }

    private void sendTextMessage() {
        Map<String, Object> message = new HashMap<>();
        // The text is encrypted with the chat key. The same encrypted text is stored again as the
        // chat's lastMessage.
        message.put("message", CommonUtils.encryptString(chat.getKey(), etMessage.getText().toString()));
        message.put("author", UserManager.getInstance().getUser().getKey());
        message.put("serverTime", ServerValue.TIMESTAMP);

        // push() only generates a new time-ordered key on the device; nothing is written until
        // updateChildren below.
        String key = messagesRef.child("messages").child(chat.getKey()).push().getKey();
        Map<String, Object> post = new HashMap<>();
        // Each key is a slash-joined path from the database root. The single updateChildren call
        // writes the message, the chat summary fields and the sender's last-read time as one
        // update, and the server fills in each TIMESTAMP.
        post.put("messages" + File.separator + chat.getKey() + File.separator + key, message);
        post.put("chats" + File.separator + chat.getKey() + File.separator + "lastAuthor", UserManager.getInstance().getUser().getKey());
        post.put("chats" + File.separator + chat.getKey() + File.separator + "sent", false);
        post.put("chats" + File.separator + chat.getKey() + File.separator + "lastMessage", CommonUtils.encryptString(chat.getKey(), etMessage.getText().toString()));
        post.put("chats" + File.separator + chat.getKey() + File.separator + "serverTime", ServerValue.TIMESTAMP);
        post.put("lastread" + File.separator + chat.getKey() + File.separator + UserManager.getInstance().getUser().getKey(), ServerValue.TIMESTAMP);

        FirebaseDatabase.getInstance().getReference().updateChildren(post);

        // The input is read for both the message and lastMessage before it is cleared here.
        etMessage.getText().clear();
    }


    /**
     * Writes a finished upload under ref, the key the placeholder already shows, then updates the
     * chat summary. url is the stored object's key; for example, a PDF key K becomes file_url
     * getObjectUrl(K) + "." + the extension for type 2.
     */
    private void saveFileMessage(DatabaseReference ref, int type, long size, String url, boolean hasPreview) {
        String message = MediaUtils.typeLabel(type);
        String extension = MediaUtils.typeExtension(type);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("author", UserManager.getInstance().getUser().getKey());
        map.put("serverTime", ServerValue.TIMESTAMP);
        map.put("file_url", S3Manager.getObjectUrl(url) + "." + extension);
        map.put("file_size", size);

        // A PDF that uploadFile rendered no preview for (below API 21, no pages or a render
        // error) has no _PREVIEW.jpg, so a fixed template thumbnail is stored instead. In the other
        // branch the suffix goes inside the key passed to getObjectUrl, while file_url appends the
        // extension after the resolved URL.
        if (type == 2 && !hasPreview) {

            map.put("file_preview", "https://files.example/templates/thumbnail_pdf.png");
        } else {

            map.put("file_preview", S3Manager.getObjectUrl(url + "_PREVIEW.jpg"));
        }

       ref.setValue(map);


        Map<String, Object> chatUpdate = new HashMap<>();
        chatUpdate.put("lastAuthor", UserManager.getInstance().getUser().getKey());
        chatUpdate.put("sent", false);
        // The summary gets the encrypted type label, not a file name.
        chatUpdate.put("lastMessage", CommonUtils.encryptString(chat.getKey(), message));
        chatUpdate.put("serverTime", ServerValue.TIMESTAMP);
        // Unlike sendTextMessage, the message and the chat summary are sent as two separate
        // writes.
        chatsRef.updateChildren(chatUpdate);
    }

    @Override
    public void onStart() {
        super.onStart();

        title.setText(chat.getName());

        Map<String, Object> lastRead = new HashMap<>();
        lastRead.put(UserManager.getInstance().getUser().getKey(), ServerValue.TIMESTAMP);
        // Marks the chat read when it is opened. onStop writes the same value, so leaving also
        // counts as read.
        FirebaseDatabase.getInstance().getReference().child("lastread").child(chat.getKey()).updateChildren(lastRead);



        // The adapter created in onCreate is attached on each start.
        mMessages.setAdapter(adapter);

    }

    @Override
    protected void onStop() {
        super.onStop();

        Map<String, Object> lastRead = new HashMap<>();
        lastRead.put(UserManager.getInstance().getUser().getKey(), ServerValue.TIMESTAMP);
        FirebaseDatabase.getInstance().getReference().child("lastread").child(chat.getKey()).updateChildren(lastRead);
    }

    /**
     * Defers the fetch through a Handler post, so the scroll callback that calls this sets
     * loadingMore before loadOlderMessages runs.
     */
    public void loadMoreMessages() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadOlderMessages();
            }
        });
    }

    /**
     * The first shown message's key is the anchor, and per the comment below it returns as the
     * last child. adapter.getMessageAt(0) needs at least one message already in the list.
     */
    private void loadOlderMessages() {
        // endAt(null, key) ends the range at the anchor key inclusive. limitToLast(51) then keeps
        // at most 50 older messages plus the anchor.
        messagesRef.endAt(null, adapter.getMessageAt(0).getKey())
                .limitToLast(51).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Only the anchor came back, so there is nothing older to load. With zero
                        // children neither branch runs and only the flag is reset.
                        if (dataSnapshot.getChildrenCount() == 1) {
                            allMessagesLoaded = true;
                        } else if (dataSnapshot.getChildrenCount() != 0) {


                            ArrayList<Message> messagesList = new ArrayList<>();
                            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                Message message = postSnapshot.getValue(Message.class);
                                message.setKey(postSnapshot.getKey());
                                messagesList.add(message);
                            }

                            // The last entry is the already shown first message used as anchor
                            messagesList.remove(messagesList.size() - 1);
                            messages.addAll(0, messagesList);

                            // Example: 51 children become 50 rows inserted at positions 0 to 49.
                            // The count minus one matches the anchor removed above.
                            adapter.notifyItemRangeInserted(0, (int) dataSnapshot.getChildrenCount() - 1);
                        }

                        // Reached on every successful response, so a later scroll to the top can
                        // fetch again unless allMessagesLoaded is set.
                        loadingMore = false;
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A failed page may be asked for again by a later scroll.
                        loadingMore = false;
                    }
                });
    }

    /**
     * Linear scan by key. Returns -1 when the list is empty or no message has that key. key must
     * be non-null.
     */
    private int findMessageIndex(String key) {
        if (!messages.isEmpty()) {
            for (int i = 0; i < messages.size(); i++) {
                if (key.equals(messages.get(i).getKey())) {
                    return i;
                }
            }
        } else {
            return -1;
        }
        return -1;
    }

    /**
     * Looking up by key keeps the right row even after older pages shift the indexes. An unknown
     * key is ignored.
     */
    private void updateProgressByKey(String key, int process) {
        int index = findMessageIndex(key);
        if (index >= 0) {
            messages.get(index).setProcess(process);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Position-based variant. Negative positions are ignored, and any other position must be below
     * messages.size().
     */
    private void updateProgressAt(int position, int process) {
        if (position >= 0) {
            messages.get(position).setProcess(process);
            adapter.notifyDataSetChanged();
        }
    }

    private void attachDatabaseListeners() {

        // Chat summary node used by saveFileMessage.
        chatsRef = FirebaseDatabase.getInstance().getReference().child("chats").child(chat.getKey());

        childListener = new ChildEventListener() {

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                Message message = dataSnapshot.getValue(Message.class);
                message.setKey(dataSnapshot.getKey());

                // The sender's own file messages are already in the list as placeholders under the
                // same push key, so a match is skipped. Messages from other authors are appended
                // without that check.
                if (message.getAuthor().equals(UserManager.getInstance().getUser().getKey())) {
                    if (findMessageIndex(dataSnapshot.getKey()) == -1) {
                        messages.add(message);
                        adapter.notifyDataSetChanged();
                        // Scrolls to the newest message on every accepted addition.
                        layoutManager.scrollToPosition(messages.size() - 1);

                    }
                } else {
                    messages.add(message);
                    adapter.notifyDataSetChanged();
                    layoutManager.scrollToPosition(messages.size() - 1);
                }

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };



        messagesRef = FirebaseDatabase.getInstance().getReference().child("messages").child(chat.getKey());
        // Keeps this chat's message location synced into the local cache.
        messagesRef.keepSynced(true);

        // Delivers up to the 50 most recent messages as onChildAdded calls, then each newly added
        // message.
        messagesQuery = messagesRef.limitToLast(50);
        messagesQuery.addChildEventListener(childListener);
    }

    /**
     * Image and video go through pickFile. A file goes through CustomFilePickerActivity, set to
     * one file, no folder creation and a start at external storage. Each choice returns under its
     * own request code to onActivityResult.
     */
    public void showMenu(View view) {
        new BottomSheet.Builder(com.sylano.events.ui.activities.Activity_chat.this).title(getString(R.string.enviar)).sheet(R.menu.send_menu).listener(new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              switch (which) {
                                  case R.id.image:
                                      pickFile("image/*");
                                      break;
                                  case R.id.video:
                                      pickFile("video/*");
                                      break;
                                  case R.id.file:
                                      Intent intent = new Intent(com.sylano.events.ui.activities.Activity_chat.this, CustomFilePickerActivity.class);
                                      intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                                      intent.putExtra(AbstractFilePickerActivity.EXTRA_ALLOW_CREATE_DIR, false);
                                      intent.putExtra(AbstractFilePickerActivity.EXTRA_MODE, AbstractFilePickerActivity.MODE_FILE);
                                      intent.putExtra(AbstractFilePickerActivity.EXTRA_START_PATH, Environment.getExternalStorageDirectory().getPath());
                                      startActivityForResult(intent, Pdf_code);
                                      break;
                              }
                          }
        }).show();
    }

    /**
     * Asks only when write access is missing, with request code 1. The request does not block, so
     * pickFile opens the picker without waiting for the answer.
     */
    public static void requestStoragePermissions(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }

    }

    /**
     * On KitKat and later, uses ACTION_OPEN_DOCUMENT limited to local, openable documents; earlier
     * versions use ACTION_GET_CONTENT. Request code 1606 marks a video and 0 an image.
     */
    public void pickFile(String mimeType) {

        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            requestStoragePermissions(this);
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        }
        intent.setType(mimeType);
        if (mimeType.equals("video/*")) {
            startActivityForResult(intent, 1606);
        } else {
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 and results other than RESULT_OK are ignored.
        if (requestCode == 1 || resultCode != RESULT_OK) {
            return;
        }
        Uri uri = data.getData();
        try {
            String path = StorageManager.getInstance().getFilePath(uri);

            // Maps request codes to upload types: 1606 gives 1 (video), Pdf_code gives 2 (PDF),
            // and any other code, such as the image picker's 0, gives 0 (image).
            if (requestCode == 1606) {
                uploadFile(path, 1);
            } else if (requestCode == Pdf_code) {
                uploadFile(path, 2);
            } else {
                uploadFile(path, 0);
            }


        } catch (URISyntaxException e) {
            Toast.makeText(this, "Unable to get the file from the given URI.  See error log for details",
                    Toast.LENGTH_LONG).show();
            Log.e("ACTIVITY_CHAT", "Unable to upload file from the given uri", e);
        }
    }


    /**
     * Makes cache copies named with a random UUID, shows them at once as a placeholder, then
     * uploads the file and its preview. Types are 0 image, 1 video and 2 PDF. A null path shows a
     * toast and stops before anything is shown.
     */
    private void uploadFile(String path, final int type) {

        if (path == null) {
            Toast.makeText(this, "No se ha podido enviar este archivo", Toast.LENGTH_SHORT).show();
            return;
        }
        final UUID uuid = UUID.randomUUID();
        File fileRaw = null;
        File filePreview = null;
        // Image name by default; the video and PDF cases replace it with their own prefix.
        String fileName = "IMG_" + uuid.toString();

        switch (type) {
            case 1:
                fileName = "VIDEO_" + uuid.toString();
                // Videos are copied unchanged into the external cache as .mp4. A failed copy shows
                // the same toast as a null path and stops.
                fileRaw = new File(getExternalCacheDir() + File.separator + fileName + ".mp4");

                try {
                    FileUtils.copyFile(new File(path), fileRaw);
                } catch (Exception e) {
                    // A copy failure stops the send with the same toast as a missing path.
                    e.printStackTrace();
                    Toast.makeText(this, "No se ha podido enviar este archivo", Toast.LENGTH_SHORT).show();
                    return;
                }
                filePreview = MediaUtils.saveVideoPreview(this, path, fileName);
                break;
            case 0:
                // The image is compressed twice from the source: the full file with 1000 and 90,
                // and a _PREVIEW copy with 400 and 90.
                fileRaw = MediaUtils.saveCompressedImage(this, fileName, path, 1000, 90);
                filePreview = MediaUtils.saveCompressedImage(this, fileName + "_PREVIEW", path, 400, 90);
                break;
            case 2:
                fileName = "PDF_" + uuid.toString();
                // The PDF is copied unchanged into the external cache. Its preview is rendered
                // from this copy, not from the source path.
                fileRaw = new File(getExternalCacheDir() + File.separator + fileName + ".pdf");

                try {
                    FileUtils.copyFile(new File(path), fileRaw);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "No se ha podido enviar este archivo", Toast.LENGTH_SHORT).show();
                    return;
                }
                // PdfRenderer exists only from API 21. Below that, or when rendering throws,
                // filePreview stays null and the PDF is sent without a rendered preview.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        // Render the first page as preview image
                        PdfRenderer renderer = new PdfRenderer(MediaUtils.openFileDescriptor(fileRaw));
                        if (renderer.getPageCount() > 0) {
                            final PdfRenderer.Page page = renderer.openPage(0);
                            // The bitmap takes the first page's own width and height.
                            final Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                            page.close();

                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                            byte[] byteArray = byteArrayOutputStream.toByteArray();

                            filePreview = new File(getExternalCacheDir(), fileName + "_PREVIEW.jpg");
                            // try-with-resources closes the stream even if the write fails.
                            try (FileOutputStream fos = new FileOutputStream(filePreview)) {
                                fos.write(byteArray);
                                fos.flush();
                            }
                        }
                        // Also closes the file descriptor it was opened with.
                        renderer.close();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
                break;
            default:
                fileRaw = null;
        }

        // This push key is generated now and shared by the placeholder, the progress updates and
        // the final write in saveFileMessage.
        final DatabaseReference messageRef = messagesRef.push();
        // Captured before the upload so saveFileMessage knows whether a _PREVIEW object exists.
        final boolean hasPreview = filePreview != null;
        Message intermediate = new Message();
        intermediate.setKey(messageRef.getKey());
        intermediate.setAuthor(UserManager.getInstance().getUser().getKey());
        // Uses local device time, because the server time exists only once the message is written.
        intermediate.setServerTime(new org.joda.time.DateTime().getMillis());

        // With no preview, the placeholder shows the fixed PDF template thumbnail, whatever the
        // type.
        if (filePreview == null){
            intermediate.setFile_preview("https://files.example/templates/thumbnail_pdf.png");
            intermediate.setFile_url(Uri.fromFile(fileRaw).toString());

        }else{
            intermediate.setFile_preview(Uri.fromFile(filePreview).toString());
            intermediate.setFile_url(Uri.fromFile(fileRaw).toString());
        }

        // A video placeholder is flagged as video and starts at progress 1.
        if (type == 1) {
            intermediate.setVideo(true);
            intermediate.setProcess(1);
        }

        messages.add(intermediate);
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPosition(messages.size() - 1);


        StorageManager.getInstance().uploadWithThumbnail(chat.getKey(), fileRaw, filePreview, new TransferCallback() {
            @Override
            public void onComplete(String url, long size) {
                // An empty url writes nothing, and the placeholder stays with its local file URIs.
                if (!TextUtils.isEmpty(url)) {
                    // Sets the row to 100 before the database write, so it shows as complete at
                    // once.
                    updateProgressByKey(messageRef.getKey(), 100);
                    saveFileMessage(messageRef, type, size, url, hasPreview);
                }
            }

            @Override
            public void onProgress(int progress) {
                updateProgressByKey(messageRef.getKey(), progress);
            }

            @Override
            public void onFailure() {
                // Only a toast is shown; the placeholder row stays in the list.
                Toast.makeText(com.sylano.events.ui.activities.Activity_chat.this, "Error al subir archivo", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Request code for the custom file picker. Its results are uploaded as type 2.
     */
    private static final int Pdf_code = 1988;


    /**
     * Opens the PDF through an app chooser. If nothing can handle it, a toast appears and a reader
     * app's store listing opens, falling back to the web listing if no app handles the market URI.
     */
    public void openPdf(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "application/pdf");
        // Keeps the viewer out of the back stack once it is left.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        Intent chooser = Intent.createChooser(intent, getString(R.string.open_pdf));
        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.no_pdf_app), Toast.LENGTH_SHORT).show();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.adobe.reader")));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.adobe.reader")));
            }
        }
    }

    @Subscribe
    public void onMessageEvent(UserUpdatedEvent event) {
        // Only an update to the other participant refreshes the title and rows. A chat with no
        // other user ignores the event.
        if (chat.getOtherUser() != null) {
            if (event.userKey.equals(chat.getOtherUser().getKey())) {
                title.setText(chat.getName());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the listener from the same query it was added to, and unregisters from EventBus
        // before the superclass teardown.
        messagesQuery.removeEventListener(childListener);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }

    /**
     * Takes the same event type as onMessageEvent, so both run for every UserUpdatedEvent. This
     * one refreshes the rows unconditionally.
     */
    @Subscribe
    public void onModifiedUserEvent(UserUpdatedEvent event) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, final int position) {
        // Three paths by file_url: a map link opens a map intent, an uncached file is downloaded
        // with progress on its row, and a cached file opens from the external cache by media type.
        // A message without file_url does nothing.
        final Message message = adapter.getMessageAt(position);
        if (message.getFile_url() != null) {
            if (!MediaUtils.isMapMedia(message.getFile_url())) {
                if (!MediaUtils.isCached(this, message.getFile_url())) {
                    StorageManager.getInstance().downloadFile(message.getFile_url(), new UploadStatusListener() {
                        @Override
                        public void onStart() {
                            // Once the file download starts, the preview is downloaded too. The
                            // preview's start marks the row at 100.
                            StorageManager.getInstance().downloadFile(message.getFile_preview(), new UploadStatusListener() {
                                @Override
                                public void onStart() {
                                    updateProgressByKey(message.getKey(), 100);
                                }

                                @Override
                                public void onProgress(int progress) {

                                }

                                @Override
                                public void onStop() {

                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress) {
                            // By key: older messages prepended meanwhile shift the positions.
                            updateProgressByKey(message.getKey(), progress);
                        }

                        @Override
                        public void onStop() {
                            // The file download's onStop is treated as an error and only shows a
                            // toast.
                            Toast.makeText(com.sylano.events.ui.activities.Activity_chat.this, getString(R.string.toast_error_general), Toast.LENGTH_SHORT).show();
                        }

                    });
                } else {
                    Intent intent;
                    Bundle bundle = new Bundle();
                    // The viewer gets the cached path: the external cache dir plus the file name
                    // taken from the URL.
                    bundle.putString("url", getExternalCacheDir() + File.separator + MediaUtils.getFileName(message.getFile_url()));
                    // Media types follow the upload types: 0 image, 1 video and 2 PDF. Any other
                    // value opens nothing.
                    switch (MediaUtils.getMediaType(message.getFile_url())) {
                        case 0:
                            intent = new Intent(this, ImageZoomActivity.class);
                            intent.putExtras(bundle);
                            this.startActivity(intent);
                            break;
                        case 1:
                            intent = new Intent(this, VideoActivity.class);
                            intent.putExtras(bundle);
                            this.startActivity(intent);
                            break;
                        case 2:
                            // The PDF opens from its cached file URI instead of the remote URL.
                            openPdf(MediaUtils.getCachedFileUri(this, message.getFile_url()));
                            break;
                    }
                }
            } else {
                Uri gmmIntentUri = Uri.parse(message.getFile_url());
                // Fills the map URL resource with the link's lat and long query parameters.
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_google_maps_app, gmmIntentUri.getQueryParameter("lat"), gmmIntentUri.getQueryParameter("long"))));
                startActivity(mapIntent);
            }
        }
    }

    /**
     * Shows the date of the first visible message while the user drags, and hides it 1500 ms after
     * scrolling stops.
     */
    private class DataHeaderScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Created with the listener during onCreate, so it posts to the main looper where the view
         * may be changed.
         */
        Handler handler = new Handler();
        Runnable hideDataRunnable = new Runnable() {
            @Override
            public void run() {
                // Hides the date only if it is still showing.
                if (dataGeneral.isShown()) {
                    dataGeneral.setVisibility(View.GONE);
                }
            }
        };

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                // Dragging shows the date and cancels a pending hide; idle hides it after 1500 ms.
                // Settling changes nothing.
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    dataGeneral.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(hideDataRunnable);
                    return;
                case RecyclerView.SCROLL_STATE_IDLE:
                    handler.postDelayed(hideDataRunnable, 1500);
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Runs on every scroll step. It formats the first visible message's serverTime as
            // month and day, so the list must hold at least one message.
            dataGeneral.setText(DateUtils.formatMonthDay(new Date(adapter.getMessageAt(layoutManager.findFirstVisibleItemPosition()).getServerTime())));
        }
    }
}
