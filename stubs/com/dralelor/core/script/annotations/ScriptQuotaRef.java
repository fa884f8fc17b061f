// Stand-in for the script engine's quota annotation: names the quota a script API method counts against.
package com.dralelor.core.script.annotations;

public @interface ScriptQuotaRef {
    String name();
}
