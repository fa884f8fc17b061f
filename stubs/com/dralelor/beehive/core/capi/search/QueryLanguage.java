// Stand-in for the platform's query languages.
package com.dralelor.beehive.core.capi.search;

public enum QueryLanguage { DEFAULT }
