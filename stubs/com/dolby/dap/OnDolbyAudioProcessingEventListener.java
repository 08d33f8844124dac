// Stand-in for the Dolby audio processing device's callbacks (a device, not rebuilt here).
package com.dolby.dap;

public interface OnDolbyAudioProcessingEventListener {
	void onDolbyAudioProcessingClientConnected();

	void onDolbyAudioProcessingClientDisconnected();

	void onDolbyAudioProcessingEnabled(boolean enabled);

	void onDolbyAudioProcessingProfileSelected(DolbyAudioProcessing.PROFILE profile);
}
