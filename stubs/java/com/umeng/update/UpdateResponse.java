// Stand-in for the Umeng update service's answer about a new version; the stand-in never has one.
package com.umeng.update;

public class UpdateResponse {
}
