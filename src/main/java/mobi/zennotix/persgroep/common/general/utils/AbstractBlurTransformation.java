package mobi.zennotix.persgroep.common.general.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.squareup.picasso.Transformation;

public abstract class AbstractBlurTransformation implements Transformation
{
	private Context context;
	private int imageViewHeight;

	private int blurHeight;
	private int blurTransitionRange;
	private int blurRadius;

	/**
	 * The stored blurHeight includes the transition range. For example, pBlurHeight 100 and
	 * pBlurTransitionRange 40 give a crop of the bottom 140 rows.
	 */
	public AbstractBlurTransformation(Context pContext, int pImageViewHeight, int pBlurHeight, int pBlurTransitionRange, int pBlurRadius)
	{
		this.context = pContext;
		this.imageViewHeight = pImageViewHeight;

		//The blurheight is the part that is blurred entirely.
		//We need to add blurTransitionRange to achieve a gradual blur effect
		this.blurHeight = pBlurHeight + pBlurTransitionRange;
		this.blurTransitionRange = pBlurTransitionRange;
		this.blurRadius = pBlurRadius;
	}

	/**
	 * A blurHeight of 0 makes transform() blur the whole bitmap.
	 */
	public AbstractBlurTransformation(Context pContext, int pImageViewHeight, int pBlurRadius)
	{
		this.context = pContext;
		this.imageViewHeight = pImageViewHeight;

		//No blur height: the whole bitmap is blurred
		this.blurHeight = 0;
		this.blurTransitionRange = 0;
		this.blurRadius = pBlurRadius;
	}

	/**
	 * Follows Picasso's contract: whenever a new bitmap is returned, the source is recycled.
	 */
	@Override
	public Bitmap transform(Bitmap source)
	{
		Bitmap result;
		Bitmap croppedsource = null;
		int blurHeight = this.blurHeight;
		int blurTransitionRange = this.blurTransitionRange;

		try
		{
			// Only smaller sources are scaled. For example, a 300 px source in a 600 px view gives
			// a factor of 0.5, so 140/40 becomes 70/20. The scaled values hold for this bitmap
			// only; the fields keep the values given.
			if (source.getHeight() < imageViewHeight)
			{
				double scalingFactor = (double) source.getHeight() / (double) imageViewHeight;
				blurHeight = (int) (blurHeight * scalingFactor);
				blurTransitionRange = (int) (blurTransitionRange * scalingFactor);
			}

			if (blurHeight > 0)
			{
				// Takes the bottom blurHeight rows. If blurHeight exceeds the source height, y is
				// negative and createBitmap throws, which the catch below handles.
				croppedsource = Bitmap.createBitmap(source, 0, source.getHeight() - blurHeight, source.getWidth(), blurHeight);
			}
			else
			{
				croppedsource = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight());
			}

			// setHasAlpha needs API 12. Older devices take the plain-blur path below.
			if (SDKUtils.isBitmapAlphaAvailable() && blurHeight > 0)
			{
				// Canvas needs a mutable bitmap, so the source is copied as ARGB_8888; it is recycled
				// once the blur is drawn.
				result = source.copy(Bitmap.Config.ARGB_8888, true);

				croppedsource.setHasAlpha(true);
				Bitmap blurredBitmap = getGraduallyBlurredBitmap(context, croppedsource, blurRadius, blurTransitionRange);
				croppedsource.recycle();

				Canvas canvas = new Canvas(result);
				Paint paint = new Paint();

				Rect src = new Rect(0, 0, blurredBitmap.getWidth(), blurredBitmap.getHeight());
				Rect dst = new Rect(0, result.getHeight() - blurHeight, result.getWidth(), result.getHeight());
				canvas.drawBitmap(blurredBitmap, src, dst, paint);
				blurredBitmap.recycle();
				source.recycle();
			}
			else
			{
				result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(result);

				if (blurHeight > 0)
				{
					// The sharp part stops (blurHeight - blurTransitionRange) rows above the
					// bottom. With 70/20, that is the bottom 50 rows.
					Rect src_bg = new Rect(0, 0, source.getWidth(), source.getHeight() - (blurHeight - blurTransitionRange));
					canvas.drawBitmap(source, src_bg, src_bg, new Paint());
				}

				Bitmap blurredBitmap = getBlurredBitmap(context, croppedsource, blurRadius);
				croppedsource.recycle();

				Rect src_blurred = new Rect(0, 0, blurredBitmap.getWidth(), blurredBitmap.getHeight());
				if (blurHeight > 0)
				{
					// The whole blurred crop is scaled into that bottom band.
					Rect dst_blurred = new Rect(0, source.getHeight() - (blurHeight - blurTransitionRange), source.getWidth(), source.getHeight());
					canvas.drawBitmap(blurredBitmap, src_blurred, dst_blurred, new Paint());
				}
				else
				{
					Rect dst_full = new Rect(0, 0, source.getWidth(), source.getHeight());
					canvas.drawBitmap(blurredBitmap, src_blurred, dst_full, new Paint());
				}

				blurredBitmap.recycle();
				source.recycle();
			}
		}
		catch (Exception e)
		{
			// On any failure, the unmodified source is returned and the crop is freed.
			if (croppedsource != null && croppedsource != source)
			{
				croppedsource.recycle();
			}
			result = source;
		}

		return result;
	}

	/**
	 * Returns a blurred copy of the given bitmap.
	 *
	 * @param context
	 * @param source
	 * @param radius
	 * @return the blurred bitmap
	 */
	public abstract Bitmap getBlurredBitmap(Context context, Bitmap source, int radius);


	/**
	 * Returns a copy of the given bitmap whose blur fades in over the transition range.
	 *
	 * @param context
	 * @param source
	 * @param radius
	 * @param transitionRange
	 * @return the gradually blurred bitmap
	 */
	public abstract Bitmap getGraduallyBlurredBitmap(Context context, Bitmap source, int radius, int transitionRange);


	@Override
	public String key()
	{
		// Picasso includes it in its cache key, so it names every value that changes the result.
		return "blur(" + imageViewHeight + "," + blurHeight + "," + blurTransitionRange + "," + blurRadius + ")";
	}
}
