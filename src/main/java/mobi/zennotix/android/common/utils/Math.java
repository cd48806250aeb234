package mobi.zennotix.android.common.utils;

public class Math 
{
	/**
	 * Rounds the value to the given number of decimal places.
	 * 
	 * @param value
	 * 	the value to round
	 * @param decimalPlace
	 * 	the number of decimal places available
	 * 
	 * @return
	 * 	the rounded value
	 */
	public static double round(double value, int decimalPlace)
	{
		double power_of_ten = 1;
		// floating point arithmetic can be very tricky.
		// that's why a small "fudge_factor" is added to the value before rounding,
		// a tenth of half the value of the last decimal place we want to show.
		double fudge_factor = 0.05;
		// For decimalPlace 2, power_of_ten is 100 and fudge_factor is 0.0005. So 1.005, stored as
		// 1.00499…, gives 100.55, which rounds to 101, giving 1.01.
		while (decimalPlace-- > 0)
		{
			power_of_ten *= 10.0d;
			fudge_factor /= 10.0d;
		}
		
		return java.lang.Math.round((value + fudge_factor) * power_of_ten) / power_of_ten;
	}
}
