/* Stand-in for the maker's native platform and media SDK libraries (libPlatformSDK.so, libnetsdk.so, ...).
   DSSApplication loads them with System.loadLibrary; no Java code calls into them here, so each is empty. */
