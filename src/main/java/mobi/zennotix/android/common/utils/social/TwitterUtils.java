package mobi.zennotix.android.common.utils.social;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

import mobi.zennotix.android.common.R;

public class TwitterUtils {
	
	/**
	 * Open an intent that triggers the native Twitter app to perform a search
	 * @param inContext Context to pull ApplicationInfo from
	 * @param inQuery String containing the query to search Twitter with
	 * @return boolean indicating if the search was successfully triggered. (True for success, False for failure)
	 */
	public static boolean searchTwitter(Context inContext, String inQuery) {
		
		// Restricting to the app's package means only its search activity can match; the first
		// match is used.
		Intent intent = new Intent("android.intent.action.SEARCH");
		intent.setPackage("com.twitter.android");

		boolean resolved = false;
		for(ResolveInfo resolveInfo : inContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {

			ActivityInfo activity = resolveInfo.activityInfo;
			ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);

			// A fresh explicit intent; FLAG_ACTIVITY_NEW_TASK lets startActivity work from a
			// non-Activity context.
			intent = new Intent(android.content.Intent.ACTION_SEARCH);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.setComponent(name);
			// A null query is sent to the app as "".
			intent.putExtra(SearchManager.QUERY, (inQuery != null) ? inQuery : "");


			resolved = true;
			break;
		}

		if(resolved) {
			inContext.startActivity(intent);
			return true;
		} else {
			
			// Browser fallback. A null query makes URLEncoder throw, which is caught and logged,
			// so nothing opens.
			try {
				String url = "http://twitter.com/#!/search/" + URLEncoder.encode(inQuery, "utf-8");
				inContext.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception exception) {
				Log.e(TwitterUtils.class.getSimpleName(), exception.getMessage(), exception);
			}
			// false means the app was not used, even if the browser opened.
			return false;
		}
		
	}
	
	/**
	 * Open an intent that triggers the native Twitter app to show a single tweet
	 * @param inContext Context to pull ApplicationInfo from
	 * @param inTweetId String representing the id of the Tweet
	 * @param inFromUser String representing the user who posted the Tweet (without @)
	 * @param inFromUserId String representing the user id of the user who posted the Tweet
	 */
	public static void showTweet(Context inContext, String inTweetId, String inFromUser, String inFromUserId) {
		
		if(inContext == null || inTweetId == null) {
			return;
		}
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://twitter.com/itp/status/" + inTweetId));
		PackageManager pm = inContext.getPackageManager();
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		boolean resolved = false;
		for(ResolveInfo resolveInfo : infos) {
			if(!resolveInfo.activityInfo.name.equals("com.twitter.android.TweetActivity")) 
				continue;

			ActivityInfo activity = resolveInfo.activityInfo;
			ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);

			intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.setComponent(name);
			intent.setData(Uri.parse("http://twitter.com/itp/status/" + inTweetId));

			inContext.startActivity(intent);
			resolved = true;
			break;
		}

		intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("twitter://status/?status_id=" + inTweetId));
		infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for(ResolveInfo resolveInfo : infos) {
			if(!resolveInfo.activityInfo.name.equals("com.twitter.android.TweetActivity")) 
				continue;

			ActivityInfo activity = resolveInfo.activityInfo;
			ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);

			intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.setComponent(name);
			intent.setData(Uri.parse("twitter://status/?status_id=" + inTweetId));

			inContext.startActivity(intent);
			resolved = true;
			break;
		}

		// if the twitter app could not show the tweet, fall back to replying
		if(!resolved) {
			// reply does nothing when inFromUserId is null.
			reply(inContext, inFromUser, inFromUserId);
		}
		
	}
	
	/**
	 * Get the Intent for the PostActivity of the Twitter app
	 * @param inContext Context to use in the PackageManager
	 * @return Intent to create a new Twitter post
	 */
	private static Intent getTwitterPostIntent(Context inContext) {
		
		// Returns an explicit intent for one of the two known composer activities, or null so that
		// callers fall back to a web intent.
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");    	 
		PackageManager pm = inContext.getPackageManager();
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);		

		boolean resolved = false;
		for(ResolveInfo resolveInfo : infos) {

			if ("com.twitter.android.PostActivity".equals(resolveInfo.activityInfo.name) || "com.twitter.applib.composer.TextFirstComposerActivity".equals(resolveInfo.activityInfo.name)) {

				ActivityInfo activity = resolveInfo.activityInfo;
				ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);

				intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.setComponent(name);
				intent.setType("text/plain");

				resolved = true;
				break;

			}
		}
		
		return resolved ? intent : null;
		
	}
	
	/**
	 * Reply on a specified tweet
	 * @param inContext Context to pull ApplicationInfo from
      * @param inFromUser String representing the user who posted the Tweet (without @)
      * @param inFromUserId String representing the user id of the user who posted the Tweet
	 */
	public static void reply(Context inContext, String inFromUser, String inFromUserId) {
		
		// Only inFromUserId is required; the app path builds "@" + inFromUser, while the web path
		// uses the id.
		if(inContext == null || inFromUserId == null) {
			return;
		}

		final Intent intent = getTwitterPostIntent(inContext);
		if (intent != null) {
			// Example: user "name" gives the prefilled text "@name".
			String text = "@" + inFromUser;
			intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
			inContext.startActivity(intent);
		} else {
			try {
				String url = "https://twitter.com/intent/tweet?in_reply_to=" + inFromUserId;
				inContext.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception exception) {
				Log.e(TwitterUtils.class.getSimpleName(), exception.getMessage(), exception);
			}
		}

	}
	
	/**
	 * Retweet a specified tweet
	 * @param inContext Context to pull ApplicationInfo from
     * @param inTweetFromUser String representing the user who posted the Tweet (without @)
     * @param inTweetText String representing the body of the tweet
     * @param inTweetId id of the tweet
	 */
	public static void retweet(Context inContext, String inTweetFromUser, String inTweetText, String inTweetId) {
		
		// All four arguments are required, though each path uses only some of them.
		if(inContext == null || inTweetFromUser == null || inTweetText == null || inTweetId == null) {
			return;
		}

		final Intent intent = getTwitterPostIntent(inContext);
		if (intent != null) {
			// Example: user "name" and text "hello" give "RT name: hello". The web fallback uses
			// only inTweetId.
			String text =  "RT " + inTweetFromUser + ": " + inTweetText;
			intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
			inContext.startActivity(intent);
		} else {
			try {
				String url = "https://twitter.com/intent/retweet?tweet_id=" + inTweetId;
				inContext.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception exception) {
				Log.e(TwitterUtils.class.getSimpleName(), exception.getMessage(), exception);
			}
		}

	}
	
	/**
	 * Tweet a post
	 * @param inContext Context to pull ApplicationInfo from
     * @param inText String representing the body of the tweet
     */
	public static void tweet(Context inContext, String inText){
		
		if(inContext == null || inText == null) {
			return;
		}

		final Intent intent = getTwitterPostIntent(inContext);
		if (intent != null) {
			intent.putExtra(android.content.Intent.EXTRA_TEXT, inText);
			inContext.startActivity(intent);
		} else {
			try {
				// The web fallback URL-encodes the text; the app receives it unchanged.
				String url = "https://twitter.com/intent/tweet?text=" + URLEncoder.encode(inText, "utf-8");
				inContext.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception exception) {
				Log.e(TwitterUtils.class.getSimpleName(), exception.getMessage(), exception);
			}
		}
		
	}
	
	/**
	 * Relative label for created against the device clock, in milliseconds. Every "n..." string
	 * resource must contain "{num}".
	 */
	public static String twitterHumanFriendlyDate(Context context, Date created) {

		Date today = new Date();
		// created must not be null.
		Long duration  = today.getTime() - created.getTime();
		int second = 1000;
		int minute = 60 * second;
		int hour = 60 * minute;
		int day = 24 * hour;

		String text = "";
		int num = 0;

		// A created time in the future gives a negative duration and also lands here.
		if (duration < second * 7) {
			text = context.getString(R.string.right_now);
		}
		else if (duration < minute) {
			// Long division already truncates, so floor changes nothing; 42,500 ms gives 42.
			num = (int)Math.floor(duration / second);
			text = context.getString(R.string.nseconds_ago).replace("{num}", String.valueOf(num));
		}
		else if (duration < minute * 2) {
			text = context.getString(R.string.about_one_minute_ago);
		}
		else if (duration < hour) {
			// Example: 45 minutes 30 seconds gives 45.
			num = (int)Math.floor(duration / minute);
			text = context.getString(R.string.nminutes_ago).replace("{num}", String.valueOf(num));
		}
		else  if ( duration < hour * 2) {
			text = context.getString(R.string.about_one_hour_ago);
		}
		else if (duration < day) {
			// Example: 5 hours 59 minutes gives 5.
			num = (int) Math.floor(duration / hour);
			text = context.getString(R.string.nhours_ago).replace("{num}", String.valueOf(num));
		}
		else if (duration > day && duration < day * 2) {
			text = context.getString(R.string.yesterday);
		}
		else if (duration < day * 365L) {
			num = (int) Math.floor(duration / day);
			text = context.getString(R.string.ndays_ago).replace("{num}", String.valueOf(num));
		}
		else {
			text = context.getString(R.string.over_a_year_ago);
		}

		return text;
	}
}
