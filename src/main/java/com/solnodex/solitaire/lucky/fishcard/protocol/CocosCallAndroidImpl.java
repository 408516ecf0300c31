/*
 * Declares a set of callable entry points that have no behaviour. Each void method returns without
 * side effects, each boolean method returns false, each String method returns null, and each int
 * method returns 0. No fields or shared state are kept, so the methods can be called in any order,
 * any number of times.
 */
package com.solnodex.solitaire.lucky.fishcard.protocol;

public class CocosCallAndroidImpl {

    public void logV(final String info) {
    }

    public void logD(final String info) {
    }

    public void toast(final String info) {
    }

    public void openWebPage(final String info) {
    }

    public void sendUID(final String info) {
    }

    public void onEvent(final String s) {
    }

    public void onEventParam(final String s, final String extra) {
    }

    public void onEventTime(final String s, final int milliseconds) {
    }

    public void oneKeyShare(final String info) {
    }

    public void showBottomBannerAd() {
    }

    public void hideBottomBannerAd() {
    }

    /**
     * Returns false for any info, including null, so a caller that checks readiness before showing
     * an ad always gets false.
     */
    public boolean isPreLoadInterstitialAdSuccess(final String info) {
        return false;
    }

    public boolean isPreLoadVideoAdSuccess(final String info) {
        return false;
    }

    public void preLoadInterstitialAd(final String info) {
    }

    public void preLoadVideoAd(final String info) {
    }

    public void showLoading() {
    }

    public void googleLogin() {
    }

    public void update(final String url) {
    }

    /**
     * This and every other String query in the class return null, so callers must handle null and
     * not assume there is a value.
     */
    public String ver() {
        return null;
    }

    public String aid() {
        return null;
    }

    /**
     * Returns 0 no matter what. sdk_int behaves the same way.
     */
    public int ver_code() {
        return 0;
    }

    public String channel() {
        return null;
    }

    public void toFeedbackEmail(final String info) {
    }

    public void hideLoading() {
    }

    public boolean isRoot() {
        return false;
    }

    public void showVideoAd(final String info) {
    }

    public void showInterstitialAd(String info) {
    }

    public void facebookLogin() {
    }

    public void exit() {
    }

    public boolean isVPN() {
        return false;
    }

    public boolean isProxy() {
        return false;
    }

    public boolean debug() {
        return false;
    }

    public void putString(String s, String info) {
    }

    /**
     * Returns null for every key, even when defaultValue is not null, and putString stores
     * nothing. As a result, a value written with putString is never read back here.
     */
    public String getString(String s, String defaultValue) {
        return null;
    }

    public String os_ver() {
        return null;
    }

    public int sdk_int() {
        return 0;
    }

    public String dev_model() {
        return null;
    }

    public String dev_fac() {
        return null;
    }

    public void accountKitTokenCheck(String info) {
    }

    public boolean isNetworkAvailable() {
        return false;
    }

    public void directorInitSuccess() {
    }

    public void openAppInGooglePlay(String info) {
    }

    public void copy(String info) {
    }

    public String lang() {
        return null;
    }

    public String network() {
        return null;
    }

    public String umid() {
        return null;
    }

    public String hash() {
        return null;
    }

    /**
     * Returns false, and so do needReConnect, firebaseIsLogin and isNetworkAvailable, so a caller
     * that branches on them always takes the false path.
     */
    public boolean isResume() {
        return false;
    }

    public void getFirebaseUserInfo(){

    }

    public boolean needReConnect(){
        return false;
    }

    public void firebaseSignOut(){

    }

    public boolean firebaseIsLogin(){
        return false;
    }

    public String getFirebaseToken(){
        return null;
    }

    public void openOffWall(String info){

    }

}
