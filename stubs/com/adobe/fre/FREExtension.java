// Stand-in for the AIR runtime's extension interface (the host program, not rebuilt here).
package com.adobe.fre;

public interface FREExtension {
	void initialize();

	FREContext createContext(String type);

	void dispose();
}
