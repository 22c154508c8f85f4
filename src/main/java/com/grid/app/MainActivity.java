/*
 * Runs the app's main screen. onCreate wires analytics, Parse push, crash reporting, static
 * utility contexts, the sidebar, the status bar and a SidebarController stack that starts with the
 * home view, then covers everything with a boot overlay. A worker thread checks for a locking
 * update and sets up grid features, keeps the overlay up for at least four seconds, then fades it
 * out and calls onPostInit on the UI thread. BroadcastHub messages, sidebar taps and status bar
 * callbacks all end in calls on the same navigator, a payment popup or a rating screen. The shared
 * ratingInProgress flag lets only one rating request be handled at a time.
 */
package com.grid.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.da.grid.common.widgets.BootView;
import com.da.grid.common.widgets.StatusBarListener;
import com.da.grid.common.widgets.StatusBarWidget;
import com.ellenia.grid.infra.BaseActivity;
import com.ellenia.grid.infra.GridFeature;
import com.ellenia.grid.infra.GridManager;
import com.da.grid.infra.crash.CrashReporter;
import com.da.grid.infra.models.PaymentRequest;
import com.da.grid.infra.controllers.SidebarController;
import com.da.grid.infra.push.PushReceiver;
import com.da.grid.infra.adapters.MenuItem;
import com.da.grid.infra.adapters.SidebarAdapter;
import com.da.grid.infra.stack.MessageQueue;
import com.da.grid.infra.stack.StackFragment;
import com.da.grid.infra.stack.StackListener;
import com.da.grid.infra.utils.AppUpdateChecker;
import com.da.grid.infra.utils.BroadcastHub;
import com.da.grid.infra.utils.BroadcastListener;
import com.da.grid.infra.utils.DensityUtils;
import com.da.grid.infra.utils.DialogUtils;
import com.da.grid.infra.utils.FontManager;
import com.da.grid.infra.utils.KeyboardUtils;
import com.da.grid.infra.utils.ViewUtils;
import com.da.grid.app.session.DefaultConfigManager;
import com.da.grid.app.popup.PaymentRequestPopup;
import com.da.grid.app.screens.ContactStackView;
import com.da.grid.app.screens.HomeStackView;
import com.da.grid.app.screens.InfoStackView;
import com.da.grid.app.screens.MissionTrackingStackView;
import com.da.grid.app.screens.ProfileStackView;
import com.da.grid.app.screens.RatingStackView;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.kobakei.ratethisapp.RateThisApp;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves at once as status bar listener, stack listener for the navigator and BroadcastHub
 * listener; all three sets of callbacks act on the navigator field set in onCreate.
 */
public class MainActivity extends BaseActivity implements StatusBarListener, StackListener, BroadcastListener {

	/**
	 * Created in onCreate and placed in statusbarContainer; badge counts are refreshed on badge
	 * and payment messages and once boot activation succeeds.
	 */
	StatusBarWidget statusBar;
	/**
	 * Set when handleRatingRequest or checkPendingRating starts and cleared once its rating screen
	 * is pushed or no request is found; while true, both return at once. It is read and written
	 * from the UI thread and from checkPendingRating's worker thread.
	 */
	Boolean ratingInProgress = false;


	/**
	 * Matches the message by exact string equality against the names registered in onCreate; a
	 * name that matches no branch does nothing, and only the payment and rating branches read
	 * data.
	 */
	@Override
	public void onBroadcastReceived( String message, Bundle data ) {

		if( message.equals( "HOME_REQUESTED_NOTIFICATION" )) {
			showHomeScreen();
		}

		else if( message.equals( "TRACKING_SCREEN_REQUESTED" )) {
			showTrackingScreen();
		}

        else if( message.equals( "RESET_MAIN_SCREEN_NOTIFICATION" )) {
            resetMainScreen();
        }

        else if( message.equals( "UPDATE_BADGE_COUNT_REQUEST" )) {
            statusBar.refreshBadgeCount();
        }

		else if( message.equals( "PROFILE_SCREEN_REQUESTED" )) {
            navigateTo( ProfileStackView.class );
        }

        else if( message.equals( "PENDING_PAYMENT_NOTIFICATION" )) {

            // The badge is refreshed before parsing, so it updates even when the payload is
            // unusable and no popup follows.
            statusBar.refreshBadgeCount();

            // The payload is a JSON string. If it is missing or parsing fails, json stays null
            // and the handler still runs with it.
            String payload = data.getString( "payload" );

            JSONObject json = null;

            try {
                json = new JSONObject( payload );
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reads keys b, c and d. A null json or a missing key drops the request without
            // showing a popup.
            handlePendingPayment( json );

        }

        else if( message.equals( "RATING_REQUEST_NOTIFICATION" )) {

            // Parsed the same way as the payment payload, but only JSONException is caught here; a
            // malformed payload leaves json null and handleRatingRequest still runs with it.
            String payload = data.getString( "payload" );

            JSONObject json = null;

            try {
                json = new JSONObject( payload );
            } catch (JSONException e) {
                e.printStackTrace();
            }

            handleRatingRequest( json );


        }

	}

    @Override
    public void onPushed( StackFragment fragment ) {

        // setting back button visibility to true / false
        Log.d(null, "Pushing stack view, new count is " +(navigator.getStackSize() + 1));
        // The log adds one, treating getStackSize as the count before this push: with only the
        // home view present (1) the button shows, while the very first push (0) hides it.
        statusBar.setBackButtonVisible( navigator.getStackSize() >= 1);
    }

    @Override
    public void onPopped( StackFragment fragment ) {

        // setting back button visibility to true / false
        Log.d(null, "Popping stack view, new count is " + (navigator.getStackSize() - 1));
        // Likewise uses the count before the pop: the button stays only if more than one view
        // remains, so 3 before the pop shows it and 2 hides it.
        statusBar.setBackButtonVisible( navigator.getStackSize() - 1 > 1 );
    }

    @Override
    public void onShown( StackFragment fragment ) {
	    // no behavior here
    }

    @Override
    public void onHidden( StackFragment fragment )
    {
        // When a rating screen leaves view, the next pending rating request is looked up, so
        // several queued requests come up one after another.
        if( fragment instanceof RatingStackView )
            checkPendingRating();

    }

    @Override
    public void onReplaced( StackFragment fragment ) {
        // no behavior here
    }

    @Override
	protected void onCreate(Bundle bundle ) {

		super.onCreate(bundle);

        // initialize facebook analytics tracking
        FacebookSdk.sdkInitialize( this );
        // The update lock starts cleared; the boot thread's update check sets it.
        locked = false;

        // enabling automatic Parse users and subscribing to the push channel
        ParseUser.enableAutomaticUser();
        ParsePush.subscribeInBackground( "user_android" );

        // setting our crash reporter
        if( !( Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter )) {
            // Installed only when the current default handler is not already a CrashReporter, so a
            // recreated activity keeps the one it finds.
            CrashReporter crashReporter = new CrashReporter();
            crashReporter.appName = "CUSTOMER APP";
            Thread.setDefaultUncaughtExceptionHandler( crashReporter );
        }

        // setting the content view, loading the main activity along with the drawer layout
        setContentView( R.layout.activity_main );
        // Must follow setContentView because it looks up navList and rootcontainer; it also sets
        // drawerLayout, which the back, drawer and sidebar handlers use.
        setupSidebar();

        // facebook analytics
        AnalyticsTracker.logger = AppEventsLogger.newLogger( this );

        // initializing grid components
        GridManager.initialize( this );

        // initializing various utility classes
        DialogUtils.context = this;
        DialogUtils.positiveButtonText = getString( R.string.DIC_OK);
        DialogUtils.title = getString( R.string.DIC_ERROR_WHOOPS);

        // These helpers hold the activity in static fields, so they can be used only after these
        // assignments in onCreate.
        DensityUtils.context = this;
        ViewUtils.context = this;
        KeyboardUtils.context = this;
        AppUpdateChecker.context = this;

        // setting the context for our broadcast hub, and the message queue.
        MessageQueue.getInstance().context = this;
        BroadcastHub.getInstance().context = this;

        PushReceiver.appContext = this;

        GridManager.configManager = new DefaultConfigManager();

        // managing application fonts
        FontManager.init( getAssets() );

        // registering for the notifications handled in onBroadcastReceived
        BroadcastHub.getInstance().addListenerWithDefaultContext( "RESET_MAIN_SCREEN_NOTIFICATION", this );
        // Each line routes one message name to onBroadcastReceived; a new branch there needs its
        // own registration here to ever run.
        BroadcastHub.getInstance().addListenerWithDefaultContext( "HOME_REQUESTED_NOTIFICATION", this );
        BroadcastHub.getInstance().addListenerWithDefaultContext( "TRACKING_SCREEN_REQUESTED", this );
        BroadcastHub.getInstance().addListenerWithDefaultContext( "PENDING_PAYMENT_NOTIFICATION", this );
        BroadcastHub.getInstance().addListenerWithDefaultContext( "UPDATE_BADGE_COUNT_REQUEST", this );
        BroadcastHub.getInstance().addListenerWithDefaultContext( "PROFILE_SCREEN_REQUESTED", this );
        BroadcastHub.getInstance().addListenerWithDefaultContext( "RATING_REQUEST_NOTIFICATION", this);

        // initializing status bar
        statusBar = new StatusBarWidget( this );
        statusBar.setDelegate( this );
        RelativeLayout container = (RelativeLayout) findViewById(R.id.statusbarContainer);
        container.addView( statusBar );

        // now setting up the stack navigation component. this component is responsible
        // for transitioning between various views loaded in the container, while maintaining
        // a stack of views
        navigator = new SidebarController();
        navigator.setContext( this );
        navigator.setListener( this );
        navigator.setFragmentManager( getFragmentManager() );
        navigator.setContainerId(R.id.container);

        DrawerLayout rootContainer = (DrawerLayout) findViewById(R.id.rootcontainer);
        navigator.setContainer( rootContainer );

        // setting container for our message queue
        MessageQueue.getInstance().container = rootContainer;

        // Pushed first and without animation, so home is at the bottom of the stack before the
        // boot overlay covers it.
        HomeStackView homeView = new HomeStackView();
        navigator.push(homeView, false );

        // Runs only after every component above is wired, because the boot sequence refreshes the
        // status bar and uses the navigator through later callbacks.
        onResumeRefresh();
	}

    /**
     * Covers the root container with a freshly inflated boot overlay and starts a new boot
     * sequence; each call adds one overlay, which only a successful activation removes.
     */
    @Override
    protected void onResumeRefresh() {

        KeyboardUtils.hideKeyboard();
        DrawerLayout rootContainer = (DrawerLayout) findViewById(R.id.rootcontainer);

        LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE) ;
        View v = inflater.inflate(R.layout.bootview, null);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();

        // Inflating without a parent leaves the view with no layout params, so full-size
        // RelativeLayout params are created here.
        if( params == null )
            params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );

        // The four rules pin the overlay to every edge of the parent.
        params.addRule( RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE );
        params.addRule( RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE );
        params.addRule( RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE );
        params.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE );

        rootContainer.addView( v, params );
        startBootSequence();

    }

    @Override
    protected boolean shouldReload() {
        return false;
    }

    /**
     * Runs update checking and feature setup on a new thread so the UI thread stays free; every
     * view change is posted back through runOnUiThread.
     */
    private void startBootSequence() {

        // Finds the overlay added by onResumeRefresh just before; final so the posted runnables
        // can use it.
        final BootView view = (BootView) findViewById( R.id.bootView );

        Runnable r = new Runnable() {

            public void run() {

                // we're setting animated boot sequence to run for 4 seconds no matter what. this way we'll
                // for sure be done with all the initialization by the time animation is over, and reduce the
                // average time we'd spend waiting for the rest of our components

                long startTime = System.currentTimeMillis();

                try {
                    // If the check throws, locked keeps its earlier value, which onCreate sets to
                    // false.
                    locked = AppUpdateChecker.isUpdateAvailable();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When locked, the overlay stays up with the minimum-version message and a market
                // button, and features are never set up in this run.
                if( locked )
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setMessage(getString(R.string.DIC_ERROR_MIN_VERSION_GOOGLE_PLAY));
                            view.enableMarket();
                        }
                    });
                }
                else
                {

                    // Sets up all eight features in one blocking call on this thread; its result
                    // decides between fading out the overlay and showing an activation error.
                    final Boolean activated = GridManager.getInstance().setupFeatures( new ArrayList<GridFeature>( Arrays.asList( GridFeature.EMAIL, GridFeature.PAYMENT, GridFeature.USER, GridFeature.PUSH, GridFeature.SECURE, GridFeature.PRICING, GridFeature.SMS, GridFeature.CUSTOMER )) );
                    long endTime = System.currentTimeMillis();

                    // Pads the boot to at least 4000 ms: setup taking 1500 ms leads to a 2500 ms
                    // sleep, while 4500 ms leads to no sleep.
                    if( ( endTime - startTime ) <  4000 )
                    {
                        try {
                            Thread.sleep( 4000 - ( endTime - startTime ));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Failed activation leaves the overlay up with an error, so onPostInit
                            // is not reached from here.
                            if( !activated )
                                view.setMessage( getString( R.string.DIC_ERROR_ACTIVATION_PROBLEM ));
                            else
                            {
                                statusBar.refreshBadgeCount();
                                // Fades from the overlay's current alpha to fully transparent in
                                // 300 ms, starting at once.
                                AlphaAnimation animation = new AlphaAnimation( view.getAlpha(), 0 );
                                animation.setDuration( 300 );
                                animation.setStartOffset(0);

                                animation.setAnimationListener( new Animation.AnimationListener() {

                                    public void onAnimationStart(Animation animation) {
                                        // no behavior here
                                    }

                                    public void onAnimationRepeat(Animation animation) {
                                        // no behavior here

                                    }

                                    public void onAnimationEnd(Animation animation) {

                                        // The overlay is removed only after the fade ends; its
                                        // parent is cast to DrawerLayout, so it must sit directly
                                        // in one.
                                        DrawerLayout layout = (DrawerLayout) view.getParent();
                                        layout.removeView(view);

                                        // boot sequence complete, removing the boot view and
                                        // checking for pending payments and ratings

                                        GridManager.getInstance().notifyPendingPayments();
                                        onPostInit();
                                    }

                                });

                                view.startAnimation( animation );
                            }
                        }
                    });
                }
            }

        };

        // The thread is started and left alone; nothing joins, interrupts or cancels it.
        new Thread( r ).start();
    }

    /**
     * Turns a push payload into rating data and pushes a RatingStackView. All of this runs on the
     * calling thread, so the flag it sets is cleared again before returning; its effect is to turn
     * requests away while checkPendingRating holds the flag.
     */
    private void handleRatingRequest( JSONObject json )
    {

        if( ratingInProgress )
            return;

        ratingInProgress = true;

        final HashMap<String, String> ratingData = new HashMap<String, String>();

        // Keys b, c and d become courierId, deliveryId and objectId; a missing key stops the reads
        // there, keeps the values already read, and the screen is still shown.
        try {
            ratingData.put("courierId", json.getString("b"));
            ratingData.put("deliveryId", json.getString("c"));
            ratingData.put("objectId", json.getString("d"));
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

        // deleting the object in the background to make sure the request isn't sent more than requested
        ParseQuery.getQuery( "RatingRequest" ).getInBackground( ratingData.get( "objectId" ), new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseObject, ParseException e) {

                // A failed lookup leaves the stored request undeleted.
                if( e != null )
                    return;

                parseObject.deleteInBackground();
            }
        });

        // pushing our  rating screen
        RatingStackView ratingView = new RatingStackView();
        ratingView.setRatingData( ratingData );
        navigator.pushWithAnimation(ratingView );
        // Cleared right after the push, not when the rating screen closes; onHidden then looks for
        // further requests.
        ratingInProgress = false;

    }

    /**
     * Builds a PaymentRequest from keys b, c and d; any missing key or a null object returns
     * before a popup exists, so a popup always carries all three values.
     */
    private void handlePendingPayment( JSONObject jsonObject )
    {
        PaymentRequest request = new PaymentRequest();
        try {
            request.setAmount( jsonObject.getString( "b" ));
            request.setMessage( jsonObject.getString( "c" ));
            request.setObjectId( jsonObject.getString( "d" ));
        } catch( Exception e ) {
            e.printStackTrace();
            return;
        }


        PaymentRequestPopup popup = new PaymentRequestPopup( this );
        popup.setPaymentRequest( request );
        // The popup position is given as 50 dp converted to pixels for the screen density.
        navigator.showPopupAt( popup, DensityUtils.dpToPx( 50 ));
    }

	private void resetMainScreen() {
		// A negative index is treated as no home view, and nothing is reset; otherwise the home
		// view is reset in place, leaving the stack as it is.
		int index = navigator.indexOfType( HomeStackView.class );
		if( index < 0 )
			return;

		HomeStackView view = (HomeStackView) navigator.getFragmentAt( index );
		view.reset();
	}

	private void showTrackingScreen() {
		// popToRoot runs before navigateTo, so the stack is cut back before tracking is opened.
		navigator.popToRoot();
        navigateTo(MissionTrackingStackView.class);
	}

	private void showHomeScreen() {

		int index = navigator.indexOfType( HomeStackView.class );
		// Index 0 or a negative index returns without popping; any higher index pops to the root.
		if( index <= 0)
			return;

		navigator.popToRoot();

	}
	
	@Override
    public void onBackTapped() {
        // if the side menu is open, back closes it. otherwise the home stack view gets an
        // opportunity to interpret back prior to us sending the back tap event down the
        // chain of command
        if( drawerLayout.isDrawerOpen( Gravity.END ) ){
            drawerLayout.closeDrawers();

        } else {

            StackFragment v = navigator.getTopFragment();

            if( v instanceof HomeStackView && ((HomeStackView) v).willHandleBack())
                return;

            super.onBackTapped();
        }
	}

    /**
     * Item order must match the click switch: 0 Home, 1 Profile, 2 Help, 3 Info, 4 In progress.
     * Help opens ContactStackView.
     */
    private void setupSidebar() {

        ArrayList<MenuItem> items = new ArrayList<MenuItem>();
        items.add( new MenuItem( getString( R.string.DIC_SIDEBAR_HOME ), R.drawable.home_2x ));
        items.add( new MenuItem( getString( R.string.DIC_SIDEBAR_PROFILE ), R.drawable.profile_2x ));
        items.add( new MenuItem( getString( R.string.DIC_SIDEBAR_HELP ), R.drawable.help_2x ));
        items.add( new MenuItem( getString( R.string.DIC_SIDEBAR_INFO ), R.drawable.info_2x ));
        items.add( new MenuItem( getString( R.string.DIC_SIDEBAR_INPROGRESS ), R.drawable.track_2x ));

        SidebarAdapter adapter = new SidebarAdapter( this, items );

        ListView list = (ListView) this.findViewById( R.id.navList );
        list.setAdapter(adapter);

        list.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {


                switch( position ) {

                    // Home closes the drawer and pops to the root at once, without the 200 ms
                    // delay the other entries use.
                    case 0: {
                        drawerLayout.closeDrawers();
                        onLogoTapped();
                        break;
                    }

                    case 1: {
                        openProfile();
                        break;
                    }

                    case 2: {
                        openContact();
                        break;
                    }

                    case 3: {
                        openInfo();
                        break;
                    }

                    case 4: {
                        openMissionTracking();
                        break;
                    }

                }
            }

        });

        // Same rootcontainer view that onCreate hands to the navigator; this assignment must
        // happen before any back or drawer tap.
        drawerLayout = (DrawerLayout) findViewById(R.id.rootcontainer);

        // updating navigation list view width, we want it to be
        // 70% of entire screen width
        int newWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        ViewUtils.setWidth( list, newWidth );
    }


    public void openMissionTracking() {

        // The drawer starts closing now and navigation runs 200 ms later, posted through a Handler
        // on the calling thread's looper; openContact and openInfo do the same.
        drawerLayout.closeDrawers();
        new Handler().postDelayed( new Runnable() {
            @Override
            public void run() {
                navigateTo( MissionTrackingStackView.class );
            }
        }, 200 );

    }

    public void openContact() {
        drawerLayout.closeDrawers();
        new Handler().postDelayed( new Runnable() {
            @Override
            public void run() {
                navigateTo( ContactStackView.class );
            }
        }, 200 );

    }

    public void openInfo() {
        drawerLayout.closeDrawers();
        new Handler().postDelayed( new Runnable() {
            @Override
            public void run() {
                navigateTo( InfoStackView.class );
            }
        }, 200 );

    }

    public void openProfile() {

        drawerLayout.closeDrawers();

        // With profile already on top no new screen is pushed; notifyPendingPayments runs at once
        // instead of the delayed navigation.
        if( navigator.getTopFragment().getClass() == ProfileStackView.class )
            GridManager.getInstance().notifyPendingPayments();

        else {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    navigateTo(ProfileStackView.class);

                }
            }, 200);
        }
    }

    @Override
    public void onDrawerTapped() {
        // Toggles the end-side drawer; when opening, the list is raised above its siblings and a
        // layout pass requested so the new order is applied.
        if( drawerLayout.isDrawerOpen( Gravity.END ))
            drawerLayout.closeDrawers();
        else
        {
            drawerLayout.openDrawer( Gravity.END );
            ListView list = (ListView) findViewById( R.id.navList );
            list.bringToFront();

            drawerLayout.requestLayout();
        }
    }

    /**
     * Reached from the boot fade's end in this class, on the UI thread, after
     * notifyPendingPayments.
     */
    @Override
    protected void onPostInit() {
        super.onPostInit();

        // activating facebook analytics tracking in the background

        Runnable facebookLooper = new Runnable() {
            @Override
            public void run() {
                try
                {
                    AppEventsLogger.activateApp( MainActivity.this, "YOUR_FACEBOOK_APP_ID" );
                } catch( Exception e )
                {
                    e.printStackTrace();
                }
            }
        };

        // Activation runs on its own thread so the UI thread does not wait for it.
        new Thread( facebookLooper ).start();

        // better safe than sorry, check if there are any
        // rating requests to make for user
        if( GridManager.getInstance().isInitialized() )
            checkPendingRating();

    }

    @Override
    protected void onStart(){
        super.onStart();

        // register for android market rating popup
        RateThisApp.onStart( this );

        // configuring the rating popup criteria and texts
        RateThisApp.Config data = new RateThisApp.Config( 3, 4 );
        data.setTitle( R.string.DIC_RATE_TITLE );
        data.setMessage( R.string.DIC_RATE_BODY );

        // The config is handed to init before showRateDialogIfNeeded, so the dialog check uses
        // these criteria and texts.
        RateThisApp.init( data );
        RateThisApp.showRateDialogIfNeeded( this );

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Deactivation mirrors onPostInit's activation, each on a separate thread.
        Runnable facebookLooper = new Runnable() {
            @Override
            public void run() {

                try
                {
                    AppEventsLogger.deactivateApp( MainActivity.this, "YOUR_FACEBOOK_APP_ID" );
                } catch( Exception e )
                {
                    e.printStackTrace();
                }
            }
        };

        new Thread( facebookLooper ).start();
    }

	@Override
	public void onLogoTapped() {
		navigator.popToRoot();
	}

    /**
     * Looks up pending rating requests on a worker thread and shows the first as a rating screen.
     * The flag is set here and cleared either when none are found or after the screen is pushed on
     * the UI thread; until then further calls return at once.
     */
    final void checkPendingRating() {

        if( ratingInProgress )
            return;

        ratingInProgress = true;

        // looking for any pending ratings, given we are currently not rating an order
        Runnable r = new Runnable() {
            @Override
            public void run() {

                // checking if there are any pending rating requests
                final List<ParseObject> objects = GridManager.getInstance().getRatingRequests();
                if( objects == null || objects.size() == 0 )
                {
                    ratingInProgress = false;
                    return;
                }

                // Only the first request is handled per call; deleting it in the background keeps
                // it from being offered again once the delete completes.
                final ParseObject object = objects.get( 0 );
                object.deleteInBackground();

                final HashMap<String, String> ratingData = new HashMap<String, String>();
                ratingData.put( "courierId", object.getString( "courierId" ));
                ratingData.put( "deliveryId", object.getString( "deliveryId" ));
                ratingData.put( "courierId", object.getString( "courierId" ));

                // we found pending rating request for user, pushing rating popup
                runOnUiThread( new Runnable() {

                    @Override
                    public void run() {
                        // The screen is pushed on the UI thread, and only then is the flag
                        // cleared.
                        RatingStackView ratingView = new RatingStackView();
                        ratingView.setRatingData( ratingData );
                        navigator.pushWithAnimation( ratingView );
                        ratingInProgress = false;
                    }

                });
            }
        };

        new Thread( r ).start();
    }

}
