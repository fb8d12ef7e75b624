/*
 * Has no methods; SignalThread only checks a held reference for null.
 */
package com.tortetia.ddaudio.util;

public interface SignalSource {
	
}
