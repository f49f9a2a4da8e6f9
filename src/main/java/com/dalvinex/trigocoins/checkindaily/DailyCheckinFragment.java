/*
 * Shows a 30-day check-in calendar and lets the user claim a daily coin reward, either by tapping
 * a card or, when the host activity was started with a shake extra, by shaking the device. When
 * the view is created the fragment asks the server for the user's streak through the inner
 * RetainedAppData, whose callbacks fill the labels, button state and calendar grid on the UI
 * thread. A claim goes through the same object to the check-in endpoint; a successful reply
 * redraws the grid, persists the coins locally and shows either a notification or a toast.
 * RetainedAppData's atomic flag admits one request at a time, and the peel view switches between
 * loading, content and a tap-to-retry state.
 */
package com.dalvinex.trigocoins.checkindaily;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.pojo.pojo_daily.CheckinRoot;
import com.pojo.pojo_daily.DailyRoot;
import com.dalvinex.trigocoins.EntryActivity;
import com.dalvinex.trigocoins.R;
import com.dalvinex.trigocoins.common.AnimUtils;
import com.dalvinex.trigocoins.common.FabricImpl;
import com.dalvinex.trigocoins.common.ResourcesUtil;
import com.dalvinex.trigocoins.persist.SqliteUtility;
import com.dalvinex.trigocoins.racing.CarActivity;
import com.dalvinex.trigocoins.reveal.ScalinAnimationUtils;
import com.dalvinex.trigocoins.service.TrigoRestAdapter;
import com.dalvinex.trigocoins.utilities.CalcUtil;
import com.dalvinex.trigocoins.utilities.CommonAlertDialog;
import com.dalvinex.trigocoins.utilities.DeviceID;
import com.dalvinex.trigocoins.utilities.LocalDBUtility;
import com.dalvinex.trigocoins.utilities.SecurePreferences;
import com.dalvinex.trigocoins.utilities.ShakeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Silences deprecation warnings for the older framework and library calls used throughout the
 * class.
 */
@SuppressWarnings("deprecation")
public class DailyCheckinFragment extends Fragment {

    private static final int INTERVAL = 5000;
    LoadingBananaPeelView mPview;
    String extr_shake;
    private LocalDBUtility localDBUtility;
    private TextView tv_buttoncheckin;
    private SqliteUtility sqliteUtility;
    private static final String EX_FROM_NOTIFICATION = "from_notification";
    /**
     * Static, so one interstitial is shared by every instance of this fragment; it is replaced
     * each time retrofitGetCalendarRequest runs initInterstitial.
     */
    private static InterstitialAd mInterstitialAd;
    /**
     * Created lazily on the first request and then reused, so its in-progress flag and REST
     * adapter persist across calls.
     */
    private RetainedAppData mRetainedAppData;
    Activity activity;
    private String mSigninTimes;
    Sensor accSensor,magnetSensor;
    SensorManager mSensorManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so later code can reach the host; the cast throws ClassCastException if the
        // fragment is attached to a context that is not an Activity.
        this.activity = (Activity) context;
    }

    int oldCoins;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.peel_view_loading_fragment_main, container, false);
        mPview = rootView.findViewById(R.id.fragment_content_loading_view);
        this.sqliteUtility = new SqliteUtility(getActivity());
        // Snapshot of the static coin total taken when the view is created, before any check-in
        // made here adds to it.
        oldCoins = LocalDBUtility.coins;
        localDBUtility = LocalDBUtility.getInstance();
        mPview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while the peel (retry) state is showing, so taps on loaded content do
                // nothing; a tap shows any ready ad, fetches the calendar again and shows loading.
                if (!LoadingBananaPeelView.rContentShowed) {
                    showInterstitial();
                    retrofitGetCalendarRequest();
                    mPview.showLoading();
                }
            }
        });
        return rootView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first calendar fetch starts as soon as the view exists; its reply later fills views
        // that are looked up through the activity.
        mPview.showLoading();
        retrofitGetCalendarRequest();
    }
    private void initInterstitial() {
        // A new ad object is built on every call, replacing the static one, and loading is
        // requested right away.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        loadInsterstitial();
    }
    private void showInterstitial() {
        // Shows the ad only when it has finished loading; otherwise the call does nothing and the
        // flow carries on.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    void loadInsterstitial() {
        // Skips when an ad is already loading or loaded, so repeated calls do not stack load
        // requests.
        if (mInterstitialAd != null && !mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }
    void retrofitGetCalendarRequest() {
        // Runs before each calendar fetch, so a fresh interstitial is being prepared for the next
        // show call.
        this.initInterstitial();
        if (this.mRetainedAppData == null) {this.mRetainedAppData = new RetainedAppData();}
        // retrofitUpdateCheckinRequest sends the same four identifying fields; the email comes
        // from secure preferences under the key ue.
        Map<String, String> postParams = new HashMap<>();
        postParams.put("email_id",
                SecurePreferences.getInstance(getActivity()).getString("ue"));
        postParams.put("app_version", CalcUtil.getAppVersion(getActivity()));
        postParams.put("imei_number", DeviceID.getImei(getActivity()));
        postParams.put("android_id", DeviceID.getDeviceId(getActivity()));
        // Any mode other than checkin goes to the calendar endpoint, whose reply is handled by
        // mDailyCallback.
        this.mRetainedAppData.runRetrofitTestAsync(postParams,"non-checkin");
    }
    /**
     * Fixed id used below Android O, so each new notification there replaces the previous one.
     */
    private static int NOTIFICATION_ID = 9;
    private Notification notification;
    private void notification(String text) {
        Context c = getActivity();
        try {
            // Android O and later require a notification channel, so the channel is registered on
            // this path before notify is called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = getString(R.string.default_notification_channel_id);
                Intent notificationIntent = new Intent(c, EntryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(EX_FROM_NOTIFICATION, "test");
                notificationIntent.putExtras(bundle);
                // Casting the millisecond clock to int gives a request code that usually differs
                // from call to call, so FLAG_UPDATE_CURRENT does not overwrite the extras of an
                // earlier pending intent.
                int rand = (int) System.currentTimeMillis();
                PendingIntent contentIntent = PendingIntent.getActivity(c,
                        rand, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification = new Notification.Builder(getContext(), NOTIFICATION_CHANNEL_ID)
                        .setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.ic_dollar)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo_t))
                        .setTicker("#TrigoCoins")
                        .setAutoCancel(true)
                        .setStyle(new Notification.BigTextStyle().bigText(text))
                        .setContentTitle("#TrigoCoins Go Checkin")
                        .setContentText(text)
                        .build();
                NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                // The user-visible name of the channel.
                CharSequence name = "Notifications";
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
                // Draws until a positive id comes out, rejecting zero and negative values, so each
                // O+ notification gets its own id and appears beside earlier ones rather than
                // replacing them.
                Random rnd = new Random();
                int n = rnd.nextInt();
                while (n<1){
                    n = rnd.nextInt();
                }
                notificationManager.notify(n, notification);
            }
            else{
                Intent notificationIntent = new Intent(c, EntryActivity.class);
                SecurePreferences sharedPrefs = SecurePreferences.getInstance(getActivity().getApplicationContext());
                String user_email = sharedPrefs.getString("ue");
                // This is only a warning toast; the notification is still built and posted when no
                // email is stored.
                if(user_email == null || user_email.isEmpty()){CalcUtil.showToast("No User",getActivity().getApplicationContext());}
                Bundle bundle = new Bundle();
                notificationIntent.putExtras(bundle);
                int rand = (int) System.currentTimeMillis();
                PendingIntent contentIntent = PendingIntent.getActivity(c,
                        rand, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                Resources res = c.getResources();
                notification = new NotificationCompat.Builder(c)
                        .setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.ic_dollar)
                        .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.logo_t))
                        .setTicker("#TrigoCoins")
                        .setAutoCancel(true)
                        .setVibrate(new long[]{0})
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                        .setContentTitle("#TrigoCoins Go Checkin")
                        .setContentText(text)
                        .build();
                // Flags and defaults are OR-ed in after build, so the bits the builder already
                // set, such as auto-cancel, are kept; the LED blinks orange, 800 ms on and 1000 ms
                // off.
                notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS ;
                notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
                notification.ledARGB = 0xffffA500;
                notification.ledOnMS = 800;
                notification.ledOffMS = 1000;
                NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(NOTIFICATION_ID, notification);
            }
        } catch (Exception e) {CalcUtil.showToast(e.getMessage(), c);}
    }
    void showToast(final String message) {
        // Null messages are ignored; an exception from Toast, for example when there is no
        // activity, is logged instead of thrown.
        if (message != null) {
            try {
                android.widget.Toast.makeText(getActivity(), message, android.widget.Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Log.v("Toast Exception: ", e.getMessage());
            }
        }
    }
    RecyclerView.Adapter adapter;
    private HashMap<String,ArrayList<String>> hashMap;
    ArrayList<String> statList;
    /**
     * Set by handleCheckin and read again by its delayed runnable three seconds later.
     */
    private String earned;
    RecyclerView recyclerView;
    /**
     * Looked up from the activity in onCheckinDataLoaded; handleResponse and handleCheckin use
     * them, so that method must have run first.
     */
    TextView tv_checkintimes,tv_checkinearned,tv_shortcut,tv_blink;CardView button;
    String tx_st = "Collection Days:",tx_ear="#Trigocoins Collected:";
    /**
     * Rebuilds the calendar from a streak-count string: getHistoryFromJSON makes the day list, and
     * a new ContentAdapter is set on recyclerView, which onCheckinDataLoaded looks up first.
     */
    final void handleResponse(final String sgT) {
        hashMap = getHistoryFromJSON(sgT);
        if(hashMap == null){ Snackbar.make(recyclerView, "No data", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show(); }
        else{
            statList = hashMap.get("statList");
            if(statList == null){ Snackbar.make(recyclerView, "No data", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show(); }
            else if(statList == null || statList.isEmpty()){ Snackbar.make(recyclerView, "No data", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show(); }
            else{
                adapter = new ContentAdapter(statList);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Parses no JSON; the argument is a day count in decimal. Counts above 30 wrap modulo 30, and
     * the list holds count+1 entries, 1 through count+1. Example: 5 gives 1..6, 35 wraps to 5 and
     * also gives 1..6, 30 stays 30 and gives 1..31, and 60 wraps to 0 and gives only 1. A
     * non-numeric string makes Integer.valueOf throw NumberFormatException.
     */
    private HashMap<String,ArrayList<String>> getHistoryFromJSON(final String aStatList) {
        statList = new ArrayList<String>();
        int sgT = Integer.valueOf(aStatList);
        if(sgT>30){ sgT = sgT%30;}
        for (int i = 0; i <=sgT; i++) { statList.add(String.valueOf(i+1)); }
        hashMap = new HashMap<>();
        hashMap.put("statList", statList);
        return hashMap;
    }
    /**
     * Draws a fixed 30-day grid. Only the size of the list matters: positions below size-1 are
     * marked as collected, and each label comes from its position rather than from the strings.
     */
    class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ViewHolder> {
        private String[] mPlaces;private int LENGTH = 30;int coloredLength;
        public ContentAdapter(ArrayList<String> statList) {
            this.mPlaces = new String[statList.size()];
            mPlaces = statList.toArray(mPlaces);
            // Number of collected days to highlight; for the list 1..6 it is 5, so positions 0 to
            // 4 (days 1 to 5) turn green.
            coloredLength = mPlaces.length-1;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
            return new ViewHolder(LayoutInflater.from(container.getContext()), container);
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Base colours for tiles not yet collected: positions 6, 13, 20 and 27 (days 7, 14,
            // 21, 28) are the weekly milestones and position 29 (day 30) the final one; other
            // positions are not recoloured here.
            if( position == 6 || position == 13|| position == 20|| position == 27){ holder.name.setBackgroundColor(Color.parseColor("#FA8072")); }
            else if( position == 29 ){ holder.name.setBackgroundColor(Color.parseColor("#2196F3")); }
            // Collected tiles override the base colour with translucent green and green text;
            // collected milestones turn orange and animate instead, and a collected day 30 turns
            // red with matching text.
            if(position < coloredLength) {
                holder.name.setBackgroundColor(Color.parseColor("#AA307932"));
                holder.name.setTextColor(Color.parseColor("#008000"));
                if( position == 6 || position == 13|| position == 20|| position == 27){
                    holder.name.setBackgroundColor(Color.parseColor("#F15A22"));
                    holder.name.startAnimation(CalcUtil.getAnimation());
                }
                else if( position == 29 ){
                    holder.name.setBackgroundColor(Color.parseColor("#bd081c"));
                    holder.name.setTextColor(Color.parseColor("#bd081c"));
                    holder.name.startAnimation(CalcUtil.getAnimation());
                }
            }
            // The label is the 1-based day taken from the position, so position 0 shows 1.
            holder.name.setText(position +1 +"");
        }
        @Override
        public int getItemCount() {
            // Always 30, whatever list was passed in, so the grid shows every day of the cycle.
            return this.LENGTH;
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView name;public LinearLayout linearLayout;
            public ViewHolder(LayoutInflater inflater, ViewGroup container) {
                super(inflater.inflate(R.layout.checkin_recycler_item, container, false));
                this.name = itemView.findViewById(R.id.tile_title);
                this.linearLayout = itemView.findViewById(R.id.ll_tile_background);
            }
        }
    }
    LinearLayout ll_car;
    /**
     * Holds the REST adapter, both Retrofit callbacks and the in-progress flag; the fragment's
     * calendar and check-in requests are sent through runRetrofitTestAsync on the instance kept in
     * mRetainedAppData.
     */
    class RetainedAppData {
        // The data got from the server
        private  DailyRoot mDataDaily;
        private  CheckinRoot mDataCheckinRoot;
        private TrigoRestAdapter mRestAdapter;
        /**
         * True while a request is in flight; runRetrofitTestAsync sets it, and each callback
         * branch clears it, on success and on failure.
         */
        private AtomicBoolean mInProgress = new AtomicBoolean(false);
        private RetainedAppData() { }
        // The callback used for getting data from Retrofit
        private Callback<DailyRoot> mDailyCallback = new Callback<DailyRoot>() {
            @Override
            public void onResponse(Call<DailyRoot> call, Response<DailyRoot> response) {
                // An empty body shows the peel view rather than content, so a tap can try again.
                mDataDaily = response.body();
                // Checkin data has been loaded
                if(mDataDaily !=null){
                    onCheckinDataLoaded(mDataDaily);
                    mInProgress.set(false);
                }
                else{ mInProgress.set(false); mPview.showBananaPeel(); }
            }
            @Override
            public void onFailure(Call<DailyRoot> call, Throwable throwable) {
                // Network or conversion failure: the flag is released and the peel view comes
                // back, so a tap on it retries the fetch.
                Log.d(TAG, "failure: " + throwable);
                mInProgress.set(false);
                CalcUtil.showToast(throwable.getMessage(), getActivity());
                mPview.showBananaPeel();
            }
        };
        /**
         * Log tag shared by both callbacks.
         */
        String TAG = "debug";
        // The callback used for get update from the server once user click check-in button
        private Callback<CheckinRoot> mCheckinCallback = new Callback<CheckinRoot>() {
            @Override
            public void onResponse(Call<CheckinRoot> call, Response<CheckinRoot> response) {
                mDataCheckinRoot = response.body();
                // A null body shows an alert, and the flag is still released below so the user can
                // try again.
                if(mDataCheckinRoot == null){ new CommonAlertDialog(getActivity(),"We are unable to process request at this moment. Please try after some time.",0).showAlertDialog(); }
                else{  handleCheckin(mDataCheckinRoot);}
                mInProgress.set(false);
            }
            @Override
            public void onFailure(Call<CheckinRoot> call, Throwable throwable) {
                Log.d(TAG, "failure: " + throwable);
                mInProgress.set(false);
                CalcUtil.showToast(throwable.getMessage(), getActivity());
                // Unlike a failed calendar fetch, a failed check-in returns to the content view
                // and leaves the calendar in place.
                mPview.showContent();
            }
        };
        // Process and handle all the data that has been got from the sever
        private void onCheckinDataLoaded(final DailyRoot mDataDaily) {
            // Does nothing once the fragment is detached, since every view here is found through
            // the activity.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextView tv_buttoncheckin = getActivity().findViewById(R.id.tv_buttoncheckin);
                        // Error code 0 means success; any other code shows the peel view, the
                        // server's message and a dash in both counters.
                        if(mDataDaily.getErrorCode() == 0){
                            mPview.showContent();
                            tv_blink =getActivity().findViewById(R.id.tv_blink);
                            button = getActivity().findViewById(R.id.card_view_dailycheckin);
                            ll_car = getActivity().findViewById(R.id.ll_car);
                            RelativeLayout rl_carRace = getActivity().findViewById(R.id.RL_carRace);
                            TextView lastTimeScoreTv = getActivity().findViewById(R.id.lastTimeScoreTv);
                            // The race card opens CarActivity with custom transitions, whatever
                            // the check-in state.
                            rl_carRace.setOnClickListener(view -> {
                                AnimUtils.pan(rl_carRace);
                                startActivity(new Intent(getContext(), CarActivity.class));
                                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                            });
                            // The car section is shown only when the stored flag allows it, and
                            // the last-score line is set only for a positive score.
                            if (LocalDBUtility.car_shouldShow){
                                if(LocalDBUtility.app_CarScore > 0){
                                    lastTimeScoreTv.setText("Last time you scored " + LocalDBUtility.app_CarScore + "! Play again!!" + "\nTOP Trigo Score is " + LocalDBUtility.car_topScore );
                                }
                                ll_car.setVisibility(View.VISIBLE);
                            } else{ll_car.setVisibility(View.GONE);}
                            // checkin_flag picks the button state: null means not yet claimed, and
                            // the card is enabled after two seconds; y means claimed today, so the
                            // card stays disabled in light red; any other value asks for a claim
                            // after an ad, and the card is also enabled after two seconds.
                            if(LocalDBUtility.checkin_flag == null){
                                button.setEnabled(false);
                                tv_buttoncheckin.setText("+"+mDataDaily.getNextR()+"  Today");
                                // The Handler is created inside this UI-thread runnable, so the
                                // delayed runnable also runs on the UI thread; it enables and
                                // shows the card and pulses it with blackRevel.
                                Handler handler=new Handler();
                                Runnable r=new Runnable() {
                                    public void run() {
                                        button.setEnabled(true);
                                        button.setVisibility(View.VISIBLE);
                                        blackRevel();
                                    }
                                };
                                handler.postDelayed(r, 2000L);
                            }
                            else if(LocalDBUtility.checkin_flag.equalsIgnoreCase("y")){
                                button.setEnabled(false);
                                button.setCardBackgroundColor(ResourcesUtil.getColor(R.color.lightred));
                                tv_buttoncheckin.setText( "+" + mDataDaily.getNextR() +" Check-in Tomorrow");
                            }
                            else{
                                button.setEnabled(false);
                                Handler handler=new Handler();
                                Runnable r=new Runnable() {
                                    public void run() {
                                        button.setEnabled(true);
                                        blackRevel();
                                    }
                                };
                                handler.postDelayed(r, 2000L);
                                tv_buttoncheckin.setText( "Watch Ad & Claim +" + mDataDaily.getNextR() + " Today");
                            }
                            recyclerView = getActivity().findViewById(R.id.recycler_view_calendar);
                            recyclerView.setHasFixedSize(true);
                            // Seven columns make each row a week, so milestone positions 6, 13, 20
                            // and 27 end their rows.
                            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 7));
                            tv_shortcut = getActivity().findViewById(R.id.tv_shortcut);
                            if (tv_shortcut != null) { tv_shortcut.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { addShortcut(); } }); }
                            // Each tap sends a check-in; taps made while a request is pending are
                            // turned away with a toast by the in-progress flag.
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) { retrofitUpdateCheckinRequest(v.getContext()); }
                            });
                            tv_checkintimes = getActivity().findViewById(R.id.tv_checkintimes);
                            tv_checkinearned = getActivity().findViewById(R.id.tv_checkinearned);
                            tv_checkintimes.setText(tx_st+" "+mDataDaily.getSgT());
                            tv_checkinearned.setTextColor(Color.parseColor("#008000"));
                            String c_earned = mDataDaily.getC_earned();
                            // A missing earned total or streak count defaults to 0, so the labels
                            // and grid still render; a streak of 0 builds a one-entry list and
                            // highlights nothing.
                            if(c_earned == null || c_earned.isEmpty()){c_earned ="0";}
                            tv_checkinearned.setText(tx_ear+" +" + c_earned);
                            String sgT = mDataDaily.getSgT();
                            if(sgT == null || sgT.isEmpty()){sgT ="0";}
                            handleResponse(sgT);
                            // Shake mode is chosen by an EXTR_SHAKE extra on the host activity's
                            // intent; when the intent has no extras, neither branch below runs and
                            // the button state set above stands.
                            Bundle extras = getActivity().getIntent().getExtras();
                            if (extras != null) {
                                extr_shake = extras.getString("EXTR_SHAKE");
                                if(extr_shake != null && extr_shake.equalsIgnoreCase("EXTR_SHAKE")){
                                    final Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                                    // The listener is bound to tv_blink, and its onShake counts
                                    // with the fragment's shakeCount, which starts at 1.
                                    mShaker = new ShakeListener(getActivity(), tv_blink);
                                    CalcUtil.showToast("I: " + shakeCount, getActivity());
                                    mShaker.setOnShakeListener(new ShakeListener.OnShakeListener() {
                                        public void onShake(){
                                            // Check in once the shake counter hits a multiple of 49; give up past 100
                                            shakeCount = shakeCount+2;
                                            if(shakeCount % 49 == 0){
                                                vibe.vibrate(500L);
                                                retrofitUpdateCheckinRequest(getActivity());
                                                mShaker.pause();
                                            }
                                            else if(shakeCount > 100){
                                                mShaker.pause();
                                                mShaker.setOnShakeListener(null);
                                            }
                                        }
                                    });
                                    // The default accelerometer and magnetic-field sensors are
                                    // stored in fields; ShakeListener does the shake detection
                                    // itself.
                                    mSensorManager = (SensorManager)getActivity().getSystemService(Context.SENSOR_SERVICE);
                                    accSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                                    magnetSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                                    tv_blink.setVisibility(View.VISIBLE);
                                    // Shake mode disables the card here. A shakin_flag of y shows
                                    // the tomorrow message on light red; null or any other value
                                    // asks for a shake.
                                    button.setEnabled(false);
                                    if(LocalDBUtility.shakin_flag == null){
                                        tv_buttoncheckin.setText("+"+mDataDaily.getNextR()+" Shake Device");
                                    }
                                    else if(LocalDBUtility.shakin_flag.equalsIgnoreCase("y")){
                                        button.setCardBackgroundColor(ResourcesUtil.getColor(R.color.lightred));
                                        tv_buttoncheckin.setText( "+" + mDataDaily.getNextR() +" Shake-in Tomorrow");
                                    }
                                    else { tv_buttoncheckin.setText("+"+mDataDaily.getNextR()+" Shake Device"); }
                                }
                                else{
                                    tv_blink.setVisibility(View.INVISIBLE);
                                    // Today's collected check-in keeps the button disabled.
                                    button.setEnabled(!"y".equalsIgnoreCase(LocalDBUtility.checkin_flag));
                                }
                            }
                        }else{
                            mPview.showBananaPeel();
                            Toast.makeText(getActivity(),mDataDaily.getErrorMsg(),Toast.LENGTH_SHORT).show();
                            tv_checkintimes = getActivity().findViewById(R.id.tv_checkintimes);
                            tv_checkinearned = getActivity().findViewById(R.id.tv_checkinearned);
                            tv_checkintimes.setText(tx_st + " -");
                            tv_checkinearned.setText(tx_ear+ " -");
                        }
                    }
                });
            }
        }
        /**
         * Scales the card out and, when that animation ends, back in, giving a pulse as the claim
         * button becomes available.
         */
        void blackRevel(){
            ScalinAnimationUtils.scaleOut(button, new ScalinAnimationUtils.ScaleCallback() {
                @Override
                public void onAnimationStart() {

                }
                @Override
                public void onAnimationEnd() {
                    ScalinAnimationUtils.scaleIn(button);
                }
            });
        }
        void retrofitUpdateCheckinRequest(Context context) {
            // Offline devices get a dialog and no request is made; when online, any loaded ad is
            // shown before the request is sent.
            if (CalcUtil.isOnline(context)) {
                showInterstitial();
                if (mRetainedAppData == null) { mRetainedAppData = new RetainedAppData(); }
                Map<String, String> postParams = new HashMap<>();
                postParams.put("email_id", SecurePreferences.getInstance(getActivity()).getString("ue"));
                postParams.put("app_version", CalcUtil.getAppVersion(getActivity()));
                postParams.put("imei_number", DeviceID.getImei(getActivity()));
                postParams.put("android_id", DeviceID.getDeviceId(getActivity()));
                // The checkin mode sends the same fields to the check-in endpoint, and
                // mCheckinCallback handles the reply.
                mRetainedAppData.runRetrofitTestAsync(postParams, "checkin");
            } else {
                CalcUtil.showDialog("No Internet", context);
            }
        }
        // Fetch data from the server...
        public void runRetrofitTestAsync(Map<String, String> postParams,String sgT) {
            // Loading is shown before the in-progress check, so a rejected second call also shows
            // the loading view.
            mPview.showLoading();
            // getAndSet makes the check and the claim one atomic step: only the caller that flips
            // the flag from false goes on; the others get a toast and return.
            if (mInProgress.getAndSet(true)) {Toast.makeText(getActivity(), "Data fetch in progress.", Toast.LENGTH_SHORT).show();return;}
            // The REST adapter is built once and reused by later calls.
            if (mRestAdapter == null) {
                mRestAdapter = new TrigoRestAdapter();
            }
            // The mode string, compared without regard to case, picks the endpoint: checkin posts
            // the claim, and anything else fetches the calendar.
            if(sgT.equalsIgnoreCase("checkin")){ mRestAdapter.checkin(postParams, mCheckinCallback); } else { mRestAdapter.getSg(postParams, mDailyCallback); }
        }
        /**
         * Applies a check-in reply on the UI thread; error code 0 means the reward was granted.
         */
        private void handleCheckin(final CheckinRoot mDataCheckinRoot) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_buttoncheckin = getActivity().findViewById(R.id.tv_buttoncheckin);
                        if (mDataCheckinRoot.getErrorCode() == 0) {
                            earned = mDataCheckinRoot.getCheckin_reward();
                            // A null or empty reward shows the content again and returns before
                            // anything is persisted. This also guarantees that the Integer.valueOf
                            // calls below see a non-empty string.
                            if(earned == null || earned.isEmpty()){ mPview.showContent(); if (mShaker != null) { mShaker.setOnShakeListener(null); } return; } else{
                                // The earned label, streak label, message and next-reward text are
                                // applied three seconds later; the activity is checked again
                                // because the fragment may detach in the meantime.
                                Handler handler=new Handler();
                                Runnable r=new Runnable() {
                                    public void run() {
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (getActivity() != null) {
                                                        tv_checkinearned.setText(tx_ear+" +" + earned + " Today!");
                                                        tv_checkintimes = getActivity().findViewById(R.id.tv_checkintimes);
                                                        tv_checkintimes.setText(tx_st + " " + mDataCheckinRoot.getSgT());
                                                        String earnedMsg = "You Earned " + earned + " Today. Try tomorrow to Earn more!";
                                                        SecurePreferences sharedPrefs = SecurePreferences.getInstance(getActivity().getApplicationContext());
                                                        String gov = sharedPrefs.getString("govid_notif");
                                                        // When the govid_notif preference is y, a system
                                                        // notification is posted; otherwise the same message
                                                        // appears as a toast.
                                                        if (gov != null && gov.equalsIgnoreCase("y")) {
                                                            notification(earnedMsg);
                                                        }
                                                        else { Toast.makeText(getActivity(), "You Earned " + earned + " Today. Try tomorrow to Earn more!", Toast.LENGTH_SHORT).show();}
                                                        tv_buttoncheckin.setText("+"+ mDataCheckinRoot.getNextReward()+" Check-in Tomorrow");
                                                    }
                                                }
                                            });
                                        }
                                    }
                                };
                                handler.postDelayed(r, 3000L);
                            }
                            // These steps run right away, before the delayed update: the grid is
                            // redrawn from the new streak count, and the reward is added to the
                            // coin total, recorded as today's check-in and written to the log.
                            mPview.showContent();
                            String resNext = mDataCheckinRoot.getSgT();
                            if(resNext == null || resNext.isEmpty()){resNext ="0";}
                            // Sends a Checkin_done analytics event with the streak count as its
                            // value.
                            FabricImpl.logCustom(getContext(), "Checkin_done", "Times", resNext);
                            handleResponse(resNext);
                            localDBUtility.persistLocalDBCoins(Integer.valueOf(earned),getActivity());
                            localDBUtility.persistLocalCheckinDone(Integer.valueOf(earned));
                            localDBUtility.persistLocalShakin();
                            sqliteUtility.updatelog("Daily Bonus Coins from Go-Checkin & Earn", Integer.valueOf(earned));
                            // The card and its label are both disabled after a successful claim.
                            button.setEnabled(false);
                            tv_buttoncheckin.setEnabled(false);
                        } else {
                            mPview.showContent();
                            showToast(mDataCheckinRoot.getErrorMsg());
                            button.setEnabled(false);
                            // On a server error, persistLocalCheckinDone is still called with 0
                            // coins, and persistLocalShakin runs as it does on success.
                            localDBUtility.persistLocalCheckinDone(0);
                            localDBUtility.persistLocalShakin();
                        }
                        // Every reply clears any shake handler, so later shakes do not send
                        // another claim.
                        if (mShaker != null) { mShaker.setOnShakeListener(null); }
                    }
                });
            }
        }
    }
    /**
     * Asks the launcher, through the INSTALL_SHORTCUT broadcast, for a home-screen icon that opens
     * EntryActivity, then closes this activity and the activities beneath it in the task that
     * share its affinity, using finishAffinity.
     */
    final void addShortcut() {
        Intent shortcutIntent = new Intent(getActivity(), EntryActivity.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "TrigoCoins Launcher");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(getActivity(), R.drawable.logo_t);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        getActivity().getApplicationContext().sendBroadcast(intent);
        Toast.makeText(getActivity().getApplicationContext(), "Launcher Shortcut added to Home Screen.", Toast.LENGTH_LONG).show();
        getActivity().finishAffinity();
    }
    /**
     * Created only in shake mode and null otherwise, which is why the lifecycle methods and
     * handleCheckin check it first.
     */
    ShakeListener mShaker;
    /**
     * shakeCount belongs to the fragment, not the listener, so the count carries over if the
     * listener is recreated while the fragment lives.
     */
    private static final int SHAKE_THRESHOLD = 800;int shakeCount=1;
    /**
     * Shake detection follows the fragment's lifecycle: it is resumed here and paused in onPause.
     */
    @Override
    public void onResume() {
        if (mShaker != null) { mShaker.resume(); }
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        if (mShaker != null) { mShaker.pause(); }
    }
}
