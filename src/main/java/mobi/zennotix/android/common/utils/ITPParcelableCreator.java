/*
 * Builds parcelable objects of one class by reflection: an instance is made with the class's
 * no-argument constructor and then fills itself from the parcel.
 */
package mobi.zennotix.android.common.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;

public class ITPParcelableCreator<T extends ITPParcelable> implements Parcelable.Creator<T>
{
	protected Class<T> typeClass;
	
	public ITPParcelableCreator(Class<T> c)
	{
		this.typeClass = c;
	}
	
	@Override
	public T createFromParcel(Parcel inParcel)
	{
		T item = null;

		try
		{
			item = typeClass.newInstance();
			item.readFromParcel(inParcel);
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		
		// When the instance can't be created, the stack trace is printed and null is returned.
		return item;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T[] newArray(int inSize)
	{
		return (T[]) Array.newInstance(this.typeClass, inSize);
	}	

}
