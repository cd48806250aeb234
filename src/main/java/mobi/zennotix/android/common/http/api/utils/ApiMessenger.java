package mobi.zennotix.android.common.http.api.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

import mobi.zennotix.android.common.http.api.ApiCall;
import mobi.zennotix.android.common.http.api.services.ApiService;

/**
 * Binds ApiService, registers entityMessenger as the reply channel, and holds calls in
 * messageQueue until the connection is up.
 */
public class ApiMessenger
{
    /**
     * Classes that want to communication with an {@link ApiMessenger} should use this interface
     * for its implementation
     * 
     */
    public interface ApiMessengerWrapper
    {
        /**
         * Execute an ApiCall with no HTTP request parameters and no constructor parameters
         * 
         * @see {@link ApiMessenger#startApiCallForResult(int, Class)}
         */
        public boolean startApiCallForResult(int inRequestCode, Class<? extends ApiCall<?>> inClass);

        /**
         * Execute an ApiCall with HTTP request parameters and no constructor parameters
         * 
         * @see {@link ApiMessenger#startApiCallForResult(int, Class, Bundle)}
         */
        public boolean startApiCallForResult(int inRequestCode, Class<? extends ApiCall<?>> inClass, Bundle inHttpRequestParams);
        
        /**
         * Execute an ApiCall with HTTP request parameters and constructor parameters
         * 
         * @see {@link ApiMessenger#startApiCallForResult(int, Class, Bundle, Bundle)}
         */
        public boolean startApiCallForResult(int inRequestCode, Class<? extends ApiCall<?>> inClass, Bundle inHttpRequestParams, Bundle inConstructorParams);
    }

    /**
     * Activities and Fragments that want to show listen to an {@link ApiMessenger} callback results
     * should implements this interface
     * 
     */
    public interface ApiMessengerListener
    {
        /**
         * Called when an ApiCall is finished and returns a answer
         * 
         * @param inRequestCode
         *            the request code that was sent and is now returned
         * @param inMessageCode
         *            the messageCode that holds the information about the result
         *            ({@link ApiService#RESULT_SUCCESS} or {@link ApiService#RESULT_FAILED})
         * @param inData
         *            A Bundle with the result data
         */
        public void onApiCallResult(int inRequestCode, int inMessageCode, Bundle inData);
    }

    /**
     * Holds the ApiMessenger only weakly through Handler, so pending replies do not keep it alive.
     */
    static class IncomingHandler extends Handler<ApiMessenger>
    {
        public IncomingHandler(ApiMessenger inRef)
        {
            super(inRef);
        }

        @Override
        public void handleMessage(Message inMessage)
        {
            // Once the ApiMessenger has been collected, replies are dropped.
            if (getRef() != null)
            {
                ApiMessenger apiMessenger = getRef();
                // With no listener set, every message is dropped, including unknown codes that
                // would otherwise reach the base handler.
                if (apiMessenger.apiMessengerListener != null)
                {
                    switch (inMessage.what)
                    {
                        // Both results reach the same callback; the listener tells them apart by
                        // inMessageCode.
                        case ApiService.RESULT_SUCCESS:
                            apiMessenger.apiMessengerListener.onApiCallResult(inMessage.arg1, ApiService.RESULT_SUCCESS, inMessage.getData());
                            break;
                        case ApiService.RESULT_FAILED:
                            apiMessenger.apiMessengerListener.onApiCallResult(inMessage.arg1, ApiService.RESULT_FAILED, inMessage.getData());
                            break;
                        default:
                            super.handleMessage(inMessage);
                            break;
                    }
                }
            }
        }
    }

    private boolean isBound;
    /**
     * True from bindService until unbindService, also while connecting or after an unexpected
     * disconnect, when isBound is false.
     */
    private boolean isBindRequested;
    private final Context context;
    private final Messenger entityMessenger;
    private ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            // isBound becomes true only here, not in create(), so calls made between create() and
            // connection go to messageQueue.
            isBound = true;
            serviceMessenger = new Messenger(service);

            // Register
            try
            {
                // Registration is sent before the queued calls, so it reaches the service ahead of
                // them.
                Message msg = Message.obtain(null, ApiService.MSG_REGISTER_CLIENT);
                msg.replyTo = entityMessenger;
                serviceMessenger.send(msg);
            }
            catch (RemoteException e)
            {
                Log.e(ApiMessenger.class.getSimpleName(), e.getMessage(), e);
            }

            // Send saved message
            try
            {
                // Sent in the order they were queued; each already carries replyTo from
                // sendMessageToApiService.
                for (Message m : messageQueue)
                    serviceMessenger.send(m);
                messageQueue.clear();
            }
            catch (RemoteException e)
            {
                Log.e(ApiMessenger.class.getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className)
        {
            // After an unexpected disconnect, new calls queue again. A later onServiceConnected
            // flushes them and registers again.
            isBound = false;
            serviceMessenger = null;
        }
    };
    /**
     * Calls made while not bound, in call order.
     */
    private final ArrayList<Message> messageQueue;
    private Messenger serviceMessenger;
    private ApiMessengerListener apiMessengerListener;

    /**
     * Initializes a new ApiMessenger. Don't forget to set an {@link ApiMessengerListener} to capture
     * the result of a call to {@link ApiMessenger#startApiCallForResult(int, Class)} ({@link #setApiMessengerListener(ApiMessengerListener)})
     * before calling {@link #create()}<br/>
     * This is the associated {@link AndroidManifest} declaration.<br/>
     * <code>&lt;service android:name="mobi.zennotix.android.common.http.api.services.ApiService" /&gt;</code><br/>
     * <br/>
     * 
     * @param inContext
     *            The {@link Context}
     */
    public ApiMessenger(Context inContext)
    {
        if (inContext == null)
            throw new NullPointerException("inContext is NULL");

        this.context = inContext;
        // The handler is created on the constructing thread, so that thread needs a Looper, and
        // results arrive on it.
        this.entityMessenger = new Messenger(new IncomingHandler(this));
        this.messageQueue = new ArrayList<Message>();
    }

    /**
     * Initializes a new ApiMessenger with an {@link ApiMessengerListener} that receives the
     * results of {@link #startApiCallForResult(int, Class, Bundle)}.<br/>
     * This is the associated {@link AndroidManifest} declaration.<br/>
     * <code>&lt;service android:name="mobi.zennotix.android.common.http.api.services.ApiService" /&gt;</code><br/>
     * <br/>
     * 
     * @param inContext
     *            The {@link Context}
     */
    public ApiMessenger(Context inContext, ApiMessengerListener inApiMessengerListener)
    {
        this(inContext);

        this.apiMessengerListener = inApiMessengerListener;
    }

    /**
     * Bind the {@link ApiService} with the default {@link Intent}.
     */
    public void create()
    {
        create(new Intent(context, ApiService.class));
    }

    /**
     * Bind the {@link ApiService} with a custom {@link ApiService} {@link Intent}.<br/>
     * 
     * @param inServiceIntent
     *            The custom {@link Intent} that will bind the {@link ApiService}
     */
    public void create(Intent inServiceIntent)
    {
        if (!isBound)
        {
            try
            {
                // Uses the application context so the binding does not depend on an Activity
                // context. unbindService below must use the same context.
                isBindRequested |= context.getApplicationContext().bindService(inServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
            catch (Exception e)
            {
                Log.e(ApiMessenger.class.getSimpleName(), e.getMessage(), e);
            }
        }
    }

    /**
     * Unbind the {@link ApiService}.
     */
    public void destroy()
    {
        if (isBindRequested)
        {
            if (serviceMessenger != null)
            {
                // Unregister
                try
                {
                    // The same entityMessenger used at registration goes in replyTo.
                    Message msg = Message.obtain(null, ApiService.MSG_UNREGISTER_CLIENT);
                    msg.replyTo = entityMessenger;
                    serviceMessenger.send(msg);
                }
                catch (RemoteException e)
                {
                    Log.e(ApiMessenger.class.getSimpleName(), e.getMessage(), e);
                }
            }

            // Unbind service
            try
            {
                context.getApplicationContext().unbindService(serviceConnection);
            }
            catch (Exception e)
            {
                Log.e(ApiMessenger.class.getSimpleName(), e.getMessage(), e);
            }

            // unbindService does not trigger onServiceDisconnected
            isBound = false;
            isBindRequested = false;
            // Queued messages are kept. After destroy(), new calls queue until create() binds
            // again.
            serviceMessenger = null;
        }
        // Replies still on their way to a destroyed messenger are dropped.
        apiMessengerListener = null;
    }

    /**
     * Sets the {@link ApiMessengerListener} to an existing {@link ApiMessenger}
     * 
     * @param inApiMessengerListener
     *            which receives the callbacks
     */
    public void setApiMessengerListener(ApiMessengerListener inApiMessengerListener)
    {
        this.apiMessengerListener = inApiMessengerListener;
    }
    
    /**
     * Gets the {@link ApiMessengerListener}
     * 
     * @return the apiMessengerListener
     */
    public ApiMessengerListener getApiMessengerListener()
    {
        return apiMessengerListener;
    }

    /**
     * Convenience method to just execute an {@link ApiCall} without HTTP request parameters and
     * without constructor parameters
     * 
     * @see {@link #startApiCallForResult(int, Class, Bundle, Bundle)}
     */
    public boolean startApiCallForResult(int inRequestCode, Class<? extends ApiCall<?>> inClass)
    {
        // Null here means no HTTP request parameters and no constructor parameters.
        return startApiCallForResult(inRequestCode, inClass, null);
    }
    
    /**
     * Convenience method to just execute an {@link ApiCall} with HTTP request parameters and
     * no constructor parameters
     * 
     * @see {@link #startApiCallForResult(int, Class, Bundle, Bundle)}
     */
    public boolean startApiCallForResult(int inRequestCode, Class<? extends ApiCall<?>> inClass, Bundle inHttpRequestParams)
    {
        Message message = ApiMessageHelper.obtainMessage(inRequestCode, inClass, inHttpRequestParams);
        return sendMessageToApiService(message);
    }
    
    /**
     * The HTTP api calls should be executed through the {@link ApiService}. This method sends the call
     * to the service, or queues it until the service is bound. Results are received at the configured
     * {@link ApiMessengerListener}
     * 
     * @param inRequestCode
     *            used to uniquely identify a call (see {@link ApiMessengerListener#onApiCallResult(int, int, Bundle)} for
     *            the use)
     * @param inClass
     *            The {@link ApiCall} class that should be instantiated
     * @param inHttpRequestParams
     *            The {@link Bundle} with the HTTP request parameters, or null
     * @param inConstructorParams
     *            The {@link Bundle} with the constructor parameters for the {@link ApiCall}, or null
     * @return true if sending the request succeeds, false otherwise
     */
    public boolean startApiCallForResult(int inRequestCode, Class<? extends ApiCall<?>> inClass, Bundle inHttpRequestParams, Bundle inConstructorParams)
    {
        Message message = ApiMessageHelper.obtainMessage(inRequestCode, inClass, inHttpRequestParams, inConstructorParams);
        return sendMessageToApiService(message);
    }

    /**
     * Send an actual message if connected or add it to the message queue so it can be send if connection is
     * up
     * 
     * @param inMessage
     * @return
     */
    protected boolean sendMessageToApiService(Message inMessage)
    {
        if (inMessage == null)
            throw new NullPointerException("inMessage is NULL");

        // Set before the bound check, so queued messages carry the reply channel too.
        inMessage.replyTo = entityMessenger;

        // A queued call returns true even though nothing has been sent yet. false only reports a
        // failed immediate send.
        if (!isBound)
        {
            messageQueue.add(inMessage);
            return true;
        }

        try
        {
            // isBound and serviceMessenger are always set and cleared together, so
            // serviceMessenger is non-null here.
            serviceMessenger.send(inMessage);
            return true;
        }
        catch (RemoteException e)
        {
            Log.e(ApiMessenger.class.getSimpleName(), e.getMessage(), e);
            return false;
        }
    }
}
