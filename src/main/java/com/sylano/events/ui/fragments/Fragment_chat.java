/*
 * Shows one user's chat thread and sends text and file messages into it. initChatListeners
 * subscribes to the last 100 children under messages/<user key>, and each arriving message is
 * appended to the messages list that MessagesAdapter renders. Sending text writes the message and
 * the chat summary under chats/<user key> in one multi-path update. An attached image, video or
 * PDF is compressed or copied locally, then shown at once as a placeholder Message and uploaded
 * with a preview through StorageManager; sendFileMessage writes it to the database only after a
 * successful upload. Progress callbacks find the placeholder by its push key. Tapping a file
 * message downloads it if it is not cached; a cached file opens by media type.
 */
package com.sylano.events.ui.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cocosw.bottomsheet.BottomSheet;
import com.nononsenseapps.filepicker.AbstractFilePickerActivity;
import com.sylano.events.R;
import com.sylano.events.adapters.MessagesAdapter;
import com.sylano.events.beans.callback.ItemClickListener;
import com.sylano.events.beans.callback.TransferCallback;
import com.sylano.events.beans.callback.UploadStatusListener;
import com.sylano.events.beans.event.UserUpdatedEvent;
import com.sylano.events.beans.firebase.Message;
import com.sylano.events.manager.StorageManager;
import com.sylano.events.manager.UserManager;
import com.sylano.events.ui.activities.CustomFilePickerActivity;
import com.sylano.events.ui.activities.ImageZoomActivity;
import com.sylano.events.ui.activities.VideoActivity;
import com.sylano.events.ui.classes.BottomSpacingDecoration;
import com.sylano.events.util.CommonUtils;
import com.sylano.events.util.MediaUtils;
import com.sylano.events.util.PermissionUtils;
import com.sylano.events.util.S3Manager;
import com.sylano.events.util.DimensionUtils;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Fragment_chat extends Fragment implements ItemClickListener {

    @BindView(R.id.etMessage)
    EditText etMessage;
    @BindView(R.id.messagesList)
    RecyclerView mMessages;
    @BindView(R.id.tv_data)
    TextView dataGeneral;
    @BindView(R.id.attach)
    ImageView attachment;
    @BindView(R.id.linearMessage)
    RelativeLayout block_messaging;
    @BindView(R.id.frame)
    FrameLayout frame;

    //vars
    ArrayList<Message> messages;
    /**
     * Built in onCreateView with this fragment as its ItemClickListener, so taps on rows reach
     * onItemClick with an adapter position.
     */
    MessagesAdapter adapter;
    LinearLayoutManager layoutManager;


    /**
     * Points at chats/<user key>, the per-user summary. Only sendFileMessage writes through it;
     * sendMessage writes the same fields through a root-relative path.
     */
    DatabaseReference chatsRef;
    /**
     * Points at messages/<user key>. Its children make up the thread, and its push() supplies the
     * keys shared by file placeholders and their final database entries.
     */
    DatabaseReference messagesRef;
    /**
     * The listener is attached to this query object, not to messagesRef, so onDestroyView must
     * remove it from this same object.
     */
    Query messagesQuery;
    ChildEventListener childListener;

    /**
     * Registers with EventBus once per fragment instance. The registration outlives each view and
     * lasts until onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //event Bus
        EventBus.getDefault().register(this);

    }

    /**
     * The adapter takes the current user's key, so UserManager must already hold a user when the
     * view is built. getUser() is dereferenced here and in every send path.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        ButterKnife.bind(this, view);

        // Both are shown. Fragment_chat_ViewBinding binds checkAndSend to frame's click, so
        // sending needs frame to be visible.
        frame.setVisibility(View.VISIBLE);
        block_messaging.setVisibility(View.VISIBLE);

        // The adapter is built over this list. Every add or change below is followed by
        // adapter.notifyDataSetChanged().
        messages = new ArrayList<>();

        mMessages.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end makes the list open at the newest message. Each append below then
        // calls scrollToPosition(messages.size() - 1) to keep the newest one visible.
        layoutManager.setStackFromEnd(true);
        mMessages.setLayoutManager(layoutManager);
        // Adds 2 dp of spacing below each message row.
        mMessages.addItemDecoration(new BottomSpacingDecoration(DimensionUtils.dpToPx(2)));
        // Hides the keyboard on any touch of the list. It returns false so the touch is not
        // consumed and the list still scrolls.
        mMessages.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(etMessage.getWindowToken(), 0);

                return false;
            }
        });
        adapter = new MessagesAdapter(messages, this, UserManager.getInstance().getUser().getKey(), mMessages);

        mMessages.setAdapter(adapter);

        return view;
    }

    /**
     * Listeners start only after onCreateView has built messages and the adapter, because every
     * callback writes into both.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //chat listeners
        initChatListeners();

    }


    //chat listeners
    private void initChatListeners() {
        // Both references are built from the current user's key. chatsRef is only written to,
        // while messagesRef is read through messagesQuery.
        chatsRef = FirebaseDatabase.getInstance().getReference().child("chats")
                .child(UserManager.getInstance().getUser().getKey());
        // Only additions are handled. Changes, removals, moves and cancellation are ignored, so an
        // edited or deleted message stays as it was first shown.
        childListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // The snapshot key is not part of the mapped value, so it is copied onto the
                // Message separately. findMessageIndex and the progress updates depend on it.
                Message message = dataSnapshot.getValue(Message.class);
                message.setKey(dataSnapshot.getKey());

                //if its my message
                if (message.getAuthor().equals(UserManager.getInstance().getUser().getKey())) {
                    // Own file messages were already appended as placeholders in uploadFile under
                    // this same push key, so the key check keeps them from appearing twice. Own
                    // text messages have no placeholder (sendMessage adds nothing locally), so
                    // they get added here.
                    if (findMessageIndex(dataSnapshot.getKey()) == -1) {  //no existeix amb aquesta key
                        messages.add(message);
                        adapter.notifyDataSetChanged();
                        layoutManager.scrollToPosition(messages.size() - 1);
                    }
                }
                //if is message from somebody else
                else {
                    // Messages from other authors are appended without any key check.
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

        messagesRef = FirebaseDatabase.getInstance().getReference().child("messages")
                .child(UserManager.getInstance().getUser().getKey());
        // keepSynced keeps the local copy of this path current even without an active listener, so
        // the thread can load from cache when the view is rebuilt.
        messagesRef.keepSynced(true);
        // limitToLast(100) keeps the newest 100 children in key order. When the listener is
        // attached, onChildAdded fires once for each child already in that window and then for
        // each new one.
        messagesQuery = messagesRef.limitToLast(100);
        messagesQuery.addChildEventListener(childListener);

    }

    //Index methods
    private int findMessageIndex(String key) {
        // A linear scan that returns the first index whose key equals the given key, or -1 for an
        // empty list or no match. For example, keys [a, b, c] with key b give 1. key must be
        // non-null, since equals is called on it.
        if (!messages.isEmpty()) {
            for (int i = 0; i < messages.size(); i++) {
                if (key.equals(messages.get(i).getKey()))
                    return i;
            }
        } else
            return -1;

        return -1;
    }

    /**
     * messages and the adapter outlive the view. The next onCreateView replaces both with new
     * objects, and the re-added listener refills the list from the query.
     */
    @Override
    public void onDestroyView() {
        // Pairs with initChatListeners in onViewCreated, so a new view adds the only listener.
        messagesQuery.removeEventListener(childListener);
        super.onDestroyView();
    }

    /**
     * Clears the launcher icon badge count each time the chat becomes visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        ShortcutBadger.removeCount(getActivity());
    }

    /**
     * Only messages with a file_url react to a tap; text messages are ignored. Map links open an
     * external viewer. Other files are downloaded on a first tap while not cached, and opened once
     * they are cached.
     */
    @Override
    public void onItemClick(View view, final int position) {
        final Message message = adapter.getMessageAt(position);
        //Download file
        //Open a ZoomActivity, VideoActivity, PDF viewer or Maps
        if (message.getFile_url() != null) { //Es un fitxer i no un missatge en text
            if (!MediaUtils.isMapMedia(message.getFile_url())) {
                if (!MediaUtils.isCached(getActivity(), message.getFile_url())) {
                    // This tap only downloads the file. onProgress writes the percentage into the
                    // tapped row, and onStop shows the general error toast.
                    StorageManager.getInstance().downloadFile(message.getFile_url(), new UploadStatusListener() {
                        @Override
                        public void onStart() {
                            // When the main download starts, a second download is started for the
                            // preview. Its onStart sets the tapped row's process to 100.
                            StorageManager.getInstance().downloadFile(message.getFile_preview(), new UploadStatusListener() {
                                @Override
                                public void onStart() {
                                    updateProgressByPosition(position, 100);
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
                            updateProgressByPosition(position, progress);
                        }

                        @Override
                        public void onStop() {
                            Toast.makeText(getActivity(), getString(R.string.toast_error_general), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {

                    Intent intent = null;
                    Bundle bundle = new Bundle();
                    // The path is com.thefinestartist.a.a.a_2.a(), a separator and the file name
                    // taken from file_url. uploadFile builds its copied video and PDF paths from
                    // the same base.
                    bundle.putString("url", com.thefinestartist.a.a.a_2.a() + File.separator + MediaUtils.getFileName(message.getFile_url()));

                    // Only 0, 1 and 2 open anything. A PDF goes through openPdf with a URI for the
                    // cached copy instead of the url extra in the bundle.
                    switch (MediaUtils.getMediaType(message.getFile_url())) {
                        case 0:
                            intent = new Intent(getActivity(), ImageZoomActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        case 1:
                            intent = new Intent(getActivity(), VideoActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        case 2:
                            openPdf(MediaUtils.getCachedFileUri(getActivity(), message.getFile_url()));
                            break;

                        default:
                            break;
                    }
                }
            } else {
                // Open Google Maps
                Uri uri = Uri.parse(message.getFile_url());
                // The url_google_maps_app format string receives the lat and long query parameters
                // of file_url as its two arguments.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.url_google_maps_app, uri.getQueryParameter("lat"), uri.getQueryParameter("long")))));

            }
        }

    }

    /**
     * Wraps a PDF view intent in a chooser. NO_HISTORY keeps the viewer out of the back stack once
     * the user leaves it. If nothing handles the chooser, it shows no_pdf_app and opens a store
     * page for a PDF reader, first with the market: scheme and then, if nothing handles that, with
     * the web store address.
     */
    public void openPdf(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "application/pdf");

        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        // Let the user choose the PDF viewer
        Intent chooser = Intent.createChooser(intent,
                getString(R.string.open_pdf));

        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException ex) {
            // Couldn't find a PDF viewer, so show a Toast
            Toast.makeText(getActivity(), getString(R.string.no_pdf_app),
                    Toast.LENGTH_SHORT).show();

            // Attempt to open the viewer on Google Play
            try {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.adobe.reader")));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.adobe.reader")));
            }
        }
    }

    /**
     * Bound to the attach icon. Image and video go through openFilePicker, and file opens
     * CustomFilePickerActivity for one file without creating directories. The request codes used
     * (0 for images, 1606 for videos, 1988 for files) are what onActivityResult later maps to an
     * upload type.
     */
    @OnClick(R.id.attach)
    public void showMenu() {

        //Menu selector
        new BottomSheet.Builder(getActivity())
                .title(getString(R.string.enviar))
                .sheet(R.menu.send_menu)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        switch (id) {
                            case R.id.image:
                                openFilePicker("image/*");
                                break;
                            case R.id.video:
                                openFilePicker("video/*");
                                break;
                            case R.id.file:
                                Intent i = new Intent(getActivity(), CustomFilePickerActivity.class);

                                i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                                i.putExtra(AbstractFilePickerActivity.EXTRA_ALLOW_CREATE_DIR, false);

                                // Start in the external storage directory
                                i.putExtra(AbstractFilePickerActivity.EXTRA_MODE, AbstractFilePickerActivity.MODE_FILE);
                                i.putExtra(AbstractFilePickerActivity.EXTRA_START_PATH, Environment.getExternalStorageDirectory().getPath());

                                // Request code 1988 is later mapped to uploadFile type 2, which is
                                // prepared as a PDF.
                                startActivityForResult(i, 1988);
                                break;


                        }
                    }
                }).show();

    }

    /**
     * On KITKAT and later it requests storage permissions and uses ACTION_OPEN_DOCUMENT, limited
     * to openable, local-only content. Older versions fall back to ACTION_GET_CONTENT.
     */
    public void openFilePicker(String type) {

        Intent intent = new Intent();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PermissionUtils.requestStoragePermissions(getActivity());
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }

        intent.setType(type);

        if (type.equals("video/*")) {
            startActivityForResult(intent, 1606);
        } else {
            startActivityForResult(intent, 0);
        }
    }

    @OnClick(R.id.frame)
    public void checkAndSend() {
        // isEmpty only checks length, so whitespace-only text still counts as a message and is
        // sent.
        if (TextUtils.isEmpty(etMessage.getText().toString())) {
            Toast.makeText(getActivity(), getString(R.string.write_sth), Toast.LENGTH_SHORT).show();
        } else {
            sendMessage();
        }
    }

    /**
     * Writes the message and the chat summary fields in one updateChildren call at the root, so
     * all five paths change together. The text is encrypted with the user key for both message and
     * lastMessage. Nothing is added locally; the message shows up when the child listener sees its
     * new key.
     */
    private void sendMessage() {

        //replace this with a Text message Object
        Map<String, Object> message = new HashMap<>();
        message.put("message", CommonUtils.encryptString(UserManager.getInstance().getUser().getKey(), etMessage.getText().toString()));
        message.put("author", UserManager.getInstance().getUser().getKey());
        // ServerValue.TIMESTAMP is a placeholder that the database replaces with its own time when
        // the write is applied.
        message.put("serverTime", ServerValue.TIMESTAMP);
        // push() only generates a unique key on the client. The nested path it was called on is
        // never written, and the key is used in the root-relative path below.
        String pushKey = messagesRef.child("messages").child(UserManager.getInstance().getUser().getKey()).push().getKey();
        Map<String, Object> update_message = new HashMap<>();
        // File.separator serves as the path separator, giving messages/<user key>/<pushKey>, the
        // same node messagesQuery watches.
        update_message.put("messages" + File.separator + UserManager.getInstance().getUser().getKey() + File.separator + pushKey, message);

        //Chat Object
        update_message.put("chats" + File.separator + UserManager.getInstance().getUser().getKey() + File.separator + "lastAuthor", UserManager.getInstance().getUser().getKey());
        update_message.put("chats" + File.separator + UserManager.getInstance().getUser().getKey() + File.separator + "sent", false);
        update_message.put("chats" + File.separator + UserManager.getInstance().getUser().getKey() + File.separator + "lastMessage", CommonUtils.encryptString(UserManager.getInstance().getUser().getKey(), etMessage.getText().toString()));
        update_message.put("chats" + File.separator + UserManager.getInstance().getUser().getKey() + File.separator + "serverTime", ServerValue.TIMESTAMP);

        //Action
        FirebaseDatabase.getInstance().getReference().updateChildren(update_message);

        // The input is cleared right after issuing the update, without waiting for the write to
        // finish.
        etMessage.getText().clear();
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick does nothing. 1606 maps to type 1 (video),
     * 1988 to type 2 (PDF), and any other code, such as the image picker's 0, to type 0. A
     * URISyntaxException from path lookup is logged and reported with a long toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        if (resultCode == Activity.RESULT_OK) {
            Uri selectedUri = imageReturnedIntent.getData();
            try {
                String path = StorageManager.getInstance().getFilePath(selectedUri);

                if (requestCode == 1606) {
                    uploadFile(path, 1);
                } else if (requestCode == 1988) {
                    uploadFile(path, 2);
                } else {
                    uploadFile(path, 0);
                }

            } catch (URISyntaxException e) {
                Log.e("FRAGMENT_CHATS", "Unable to upload file from the given uri", e);
                Toast.makeText(getActivity(), "Unable to get the file from the given URI.  See error log for details", Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * A null path, or a failed video or PDF copy, stops with a toast before any placeholder is
     * added. Otherwise the placeholder is added first, and the database message is written only
     * when the upload reports a non-empty URL.
     */
    private void uploadFile(String filePath, int type) {
        File fileToSend;
        File preview = null;

        if (filePath == null) {
            Toast.makeText(getActivity(), "No se ha podido enviar este archivo", Toast.LENGTH_SHORT).show();
        } else {
            // A random UUID names every local file, so sending the same source twice doesn't
            // overwrite the earlier copy. For example, an image becomes IMG_<uuid> with a preview
            // named IMG_<uuid>_PREVIEW.
            String key = UUID.randomUUID().toString();
            String fileName;
            switch (type) {
                case 0:
                    fileName = "IMG_" + key;
                    // The sent copy is made with arguments 1000 and 90 and the preview with 400
                    // and 90, both from the same source path.
                    fileToSend = MediaUtils.saveCompressedImage(getActivity(), fileName, filePath, 1000, 90);
                    preview = MediaUtils.saveCompressedImage(getActivity(), fileName + "_PREVIEW", filePath, 400, 90);
                    break;

                case 1:
                    fileName = "VIDEO_" + key;
                    // The video is copied to <base>/VIDEO_<uuid>.mp4, using the same a_2.a() base
                    // that onItemClick reads cached files from.
                    fileToSend = new File(com.thefinestartist.a.a.a_2.a() + File.separator + fileName + ".mp4");
                    try {
                        // A copy failure stops the send with the same toast as a missing path.
                        FileUtils.copyFile(new File(filePath), fileToSend);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "No se ha podido enviar este archivo", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    preview = MediaUtils.saveVideoPreview(getActivity(), filePath, fileName);
                    break;

                case 2:
                    fileName = "PDF_" + key;
                    fileToSend = new File(com.thefinestartist.a.a.a_2.a() + File.separator + fileName + ".pdf");
                    try {
                        FileUtils.copyFile(new File(filePath), fileToSend);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "No se ha podido enviar este archivo", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // PdfRenderer needs LOLLIPOP, so older versions send a PDF without a rendered
                    // preview. A failure while rendering or writing is only printed and does not
                    // stop the send.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            PdfRenderer myPdf = new PdfRenderer(MediaUtils.openFileDescriptor(fileToSend));

                            // A PDF with no pages gets no preview.
                            if (myPdf.getPageCount() > 0) {
                                PdfRenderer.Page page = myPdf.openPage(0);

                                // PdfRenderer reports page size in points, so the bitmap gets one
                                // pixel per point of the first page. It is then JPEG-compressed at
                                // quality 90 into the external cache as <name>_PREVIEW.jpg.
                                Bitmap bitmapPage = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                                page.render(bitmapPage, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                                page.close();

                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                bitmapPage.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                                byte[] byteArray = byteArrayOutputStream.toByteArray();

                                preview = new File(getActivity().getExternalCacheDir(), fileName + "_PREVIEW.jpg");
                                try (FileOutputStream fos = new FileOutputStream(preview)) {
                                    fos.write(byteArray);
                                    fos.flush();
                                }
                            }
                            // Also closes the file descriptor it was opened with.
                            myPdf.close();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    // onActivityResult only ever passes 0, 1 or 2.
                    fileToSend = null;

            }

            // This one key is used by the placeholder, the progress lookups and the final
            // setValue. Sharing it is what lets onChildAdded recognise the arriving entry as
            // already shown.
            final DatabaseReference pushRef = messagesRef.push();
            // Captured for the upload callback. For a PDF it tells sendFileMessage whether a
            // rendered preview was uploaded or the template thumbnail is needed.
            final boolean hasPreview = preview != null;

            //Create tmp Message object
            Message msg = new Message();
            msg.setKey(pushRef.getKey());
            msg.setAuthor(UserManager.getInstance().getUser().getKey());
            // The placeholder uses the device clock in milliseconds; the stored message gets
            // server time instead.
            msg.setServerTime(new org.joda.time.DateTime().getMillis());
            // With a preview, the placeholder points at the local preview file. Without one, it
            // uses the fixed template thumbnail URL that sendFileMessage also stores for
            // preview-less PDFs.
            if (preview != null) {
                msg.setFile_preview(Uri.fromFile(preview).toString());
                msg.setFile_url(Uri.fromFile(fileToSend).toString());

            } else {
                msg.setFile_preview("https://files.example/Image_templates/thumbnail_pdf.png");
                msg.setFile_url(Uri.fromFile(fileToSend).toString());
            }

            // Videos are flagged as video and start at a process value of 1 before any progress
            // arrives.
            if (type == 1) {
                msg.setVideo(true);
                msg.setProcess(1);
            }
            // Adding the row before the upload lets the user see the file at once. The progress
            // callbacks later find it by key.
            messages.add(msg);
            adapter.notifyDataSetChanged();
            layoutManager.scrollToPosition(messages.size() - 1);

            //S3 Upload Object
            StorageManager.getInstance().uploadWithThumbnail(UserManager.getInstance().getUser().getKey(), fileToSend, preview, new TransferCallback() {
                // If the URL is empty or null, nothing is written, and the placeholder keeps
                // whatever progress it had reached.
                @Override
                public void onComplete(String url, long size) {
                    if (!TextUtils.isEmpty(url)) {
                        updateProgressByKey(pushRef.getKey(), 100);
                        // type selects the description, extension and preview.
                        sendFileMessage(pushRef, type, size, url, hasPreview);
                    }
                }

                @Override
                public void onProgress(int progress) {
                    // Progress is looked up by key rather than position. If the list was rebuilt
                    // for a new view and no longer holds the placeholder, the index is -1 and the
                    // update is dropped.
                    updateProgressByKey(pushRef.getKey(), progress);
                }

                @Override
                public void onFailure() {
                    // A failure only shows a toast; the placeholder stays in the list.
                    Toast.makeText(getActivity(), getActivity().getString(R.string.toast_error_general), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Writes the final message under the placeholder's key, then the chat summary. Unlike
     * sendMessage, these are two separate writes, and lastMessage is the plain type label rather
     * than encrypted text. For an upload URL u and extension e, file_url is getObjectUrl(u) + "."
     * + e and file_preview is getObjectUrl(u + "_PREVIEW.jpg").
     */
    private void sendFileMessage(DatabaseReference pushRef, int type, long size, String url, boolean hasPreview) {

        //On complete (S3 -> sube con éxito el archivo
        String lastMessage = MediaUtils.typeLabel(type);
        String extension = MediaUtils.typeExtension(type);

        //Create message Object
        Map<String, Object> msg = new HashMap<>();
        msg.put("author", UserManager.getInstance().getUser().getKey());
        msg.put("serverTime", ServerValue.TIMESTAMP);
        msg.put("file_url", S3Manager.getObjectUrl(url) + "." + extension);
        msg.put("file_size", size);
        // A PDF without a rendered preview (below LOLLIPOP, no pages or a render error) stores the
        // template thumbnail, matching the placeholder.
        if (type == 2 && !hasPreview) {
            msg.put("file_preview", "https://files.example/Image_templates/thumbnail_pdf.png");
        } else
            msg.put("file_preview", S3Manager.getObjectUrl(url + "_PREVIEW.jpg"));

        //Store Image Message object in Database
        pushRef.setValue(msg);

        //Create Chat Object
        Map<String, Object> chat = new HashMap<>();
        chat.put("lastAuthor", UserManager.getInstance().getUser().getKey());
        chat.put("sent", false);
        chat.put("lastMessage", lastMessage);
        chat.put("serverTime", ServerValue.TIMESTAMP);

        //Store Chat Object
        chatsRef.updateChildren(chat);
    }

    //PROGRESS UPDATER
    private void updateProgressByKey(String key, int progress) {
        // An unknown key gives -1, so nothing changes and the adapter isn't notified.
        int index = findMessageIndex(key);
        if (index >= 0) {
            messages.get(index).setProcess(progress);
            adapter.notifyDataSetChanged();
        }
    }

    private void updateProgressByPosition(int position, int progress) {
        // Takes the adapter position captured at tap time. Negative positions are ignored.
        if (position >= 0) {
            messages.get(position).setProcess(progress);
            adapter.notifyDataSetChanged();
        }
    }

    //Event bus
    @Subscribe
    public void onModifiedUserEvent(UserUpdatedEvent event) {
        // Redraws all rows on any UserUpdatedEvent. With no thread mode given, EventBus calls this
        // on the thread that posted the event.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Pairs with the EventBus.getDefault().register(this) call in onCreate. onModifiedUserEvent
        // depends on that pairing.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
