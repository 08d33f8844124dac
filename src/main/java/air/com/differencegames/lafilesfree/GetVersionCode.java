/*
 * Prints a fixed version string, 1.0.1, to standard output when run.
 */
package air.com.differencegames.lafilesfree;

public class GetVersionCode
{ 
	public static void main(String[] args) { 
		final String version = "1.0.1"; 
		
		System.out.println(version);
	} 	
}
