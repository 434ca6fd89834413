// Stand-in for Adobe AIR's native-extension API (com.adobe.fre), part of the AIR runtime that hosts
// the extension and cannot be had here: the function the runtime calls when ActionScript calls a
// function name of the context.
package com.adobe.fre;

public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
