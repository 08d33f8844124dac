// Stand-in for the AIR runtime's native function interface (the host program, not rebuilt here).
package com.adobe.fre;

public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}
