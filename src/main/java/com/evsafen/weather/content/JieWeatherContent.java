/*
 * Shows one city's weather in a content view: a temperature circle, a rain circle, a location row,
 * today's date and a tip line. updateWeather puts every view into a placeholder state. It then
 * loads a list from the Taiwan or the global DAO, as isGlobalWeather chooses, stores it and calls
 * changeCity(defaultCity). That finds the entry by its city key and runs updateUI, which enables
 * the views and schedules staggered animations. setUpUI reads isGlobalWeather, so the flag must be
 * set before initView. updateWeather and changeCity write to views located in setUpUI, so initView
 * must run first.
 */
package com.evsafen.weather.content;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsafen.ui.R;
import com.evsafen.ui.content.JieUIContent;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieAnimation;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieDateTools;
import com.evsafen.ui.util.JieDelayCall;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.util.JieTextCounter;
import com.evsafen.ui.util.JieTips;
import com.evsafen.weather.activity.JieWeatherSelectorActivity;
import com.evsafen.weather.data.JieWeatherGlobalDAO;
import com.evsafen.weather.data.JieWeatherTaiwanDAO;
import com.evsafen.weather.vo.JieWeather;

import java.util.ArrayList;

/**
 * 天氣網頁內容視圖
 */
public class JieWeatherContent extends JieUIContent {
    /**
     * Picks the DAO in updateWeather. In setUpUI it decides whether the two circles get click
     * listeners and whether the rain label is relabelled. In updateUI it decides whether the rain
     * circle counts a percentage or shows the weather description.
     */
    public boolean isGlobalWeather = false;//是否環球天氣
    /**
     * Used both as the city looked up after each load and as the location text. Only changeCity
     * overwrites it, and only when the lookup finds a match, so a failed lookup leaves the
     * previous city in place.
     */
    public String defaultCity = "臺北市";//預設城市
    /**
     * Starts empty and is replaced by each successful load. It is the list that changeCity
     * searches and that is handed to the selector activity.
     */
    private ArrayList<JieWeather> weatherList = new ArrayList<>();//天氣資料列表陣列
    /**
     * Null until changeCity finds a match, and reset to null by a lookup that fails. The animation
     * and tip methods do nothing while it is null.
     */
    private JieWeather weather = null;//天氣資料
    private RelativeLayout temperatureCircleLayout = null;//溫度圓框版面
    private RelativeLayout rainCircleLayout = null;//降雨圓框版面
    private LinearLayout locationLayout = null;//地點版面
    private TextView locationTextView = null;//地點文字視圖
    private TextView weatherTipsTextView = null;//天氣提示文字視圖
    private ImageView weatherImageView = null;//天氣圖片視圖
    private TextView dateTextView = null;//日期文字視圖
    private TextView temperatureTextView = null;//溫度文字視圖
    private TextView rainTextView = null;//降雨文字視圖
    /**
     * Looked up only in global mode, so it stays null otherwise.
     */
    private TextView rainLabelTextView = null;//降雨標籤文字視圖

    /**
     * The inflated root is cast to RelativeLayout, so the layout returned by getContentViewSource
     * must have one at its root.
     */
    @Override
    protected void initView(final View contentView) {
        //設定版面配置
        setUpUI((RelativeLayout) contentView);
    }

    @Override
    protected int getContentViewSource() {
        return R.layout.jie_weather_layout_content;
    }

    //設定版面配置
    private void setUpUI(final RelativeLayout weatherLayout) {
        //溫度背景圓框視圖
        final RelativeLayout temperatureBgCircleLayout = weatherLayout.findViewById(R.id.temperatureBgCircleLayout);
        temperatureBgCircleLayout.setBackground(JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(80), JieColor.primary, EvsaFenTools.dpToPx(1), JieColor.white));
        //溫度圓框視圖
        temperatureCircleLayout = weatherLayout.findViewById(R.id.temperatureCircleLayout);
        temperatureCircleLayout.setBackground(JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(70), JieColor.primary, EvsaFenTools.dpToPx(5), JieColor.white));
        JieAnimation.fadeIn(temperatureCircleLayout, 300);
        //如果不是環球天氣
        if (!isGlobalWeather) {
            //溫度圓框視圖加入點擊監聽
            addClickListener(temperatureCircleLayout, new JieCallback() {
                // Replays the count-up on the temperature circle. After a 0.5 delay it shows the
                // full temperature text as a tip, which adds temperatureDesc to what the circle
                // shows.
                @Override
                public void onComplete(Object eventSource, JiePassObject passObject) {
                    //播放溫度圓框動畫
                    playTemperatureCircleAnimation();
                    //延遲呼叫
                    JieDelayCall.delay(0.5, new JieCallback() {
                        @Override
                        public void onComplete(Object eventSource, JiePassObject passObject) {
                            //顯示溫度提示
                            showTemperatureTips();
                        }
                    });
                }
            });
        }
        //降雨背景圓框視圖
        final RelativeLayout rainBgCircleLayout = weatherLayout.findViewById(R.id.rainBgCircleLayout);
        rainBgCircleLayout.setBackground(JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(60), JieColor.primary, EvsaFenTools.dpToPx(1), JieColor.white));
        //降雨圓框視圖
        rainCircleLayout = weatherLayout.findViewById(R.id.rainCircleLayout);
        rainCircleLayout.setBackground(JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(50), JieColor.primary, EvsaFenTools.dpToPx(5), JieColor.white));
        JieAnimation.fadeIn(rainCircleLayout,300, 150);
        //如果不是環球天氣
        if (!isGlobalWeather) {
            //降雨圓框視圖加入點擊監聽
            addClickListener(rainCircleLayout, new JieCallback() {
                // Same pattern as the temperature circle: replay the rain count-up, then after a
                // 0.5 delay show the rain tip with the weather description.
                @Override
                public void onComplete(Object eventSource, JiePassObject passObject) {
                    //播放降雨圓框動畫
                    playRainCircleAnimation();
                    //延遲呼叫
                    JieDelayCall.delay(0.5, new JieCallback() {
                        @Override
                        public void onComplete(Object eventSource, JiePassObject passObject) {
                            //顯示降雨提示
                            showRainTips();
                        }
                    });
                }
            });
        }
        //地點版面
        locationLayout = weatherLayout.findViewById(R.id.locationLayout);
        JieAnimation.fadeIn(locationLayout,300, 300);
        //地點版面加入點擊監聽
        addClickListener(locationLayout, new JieCallback() {
            // Hands the selector the whole current list, so it can offer every loaded city rather
            // than only the one shown.
            @Override
            public void onComplete(Object eventSource, JiePassObject passObject) {
                //開啟選擇器頁面
                openActivity(JieWeatherSelectorActivity.class, weatherList);
            }
        });
        //地點圖片視圖
        final ImageView locationImageView = weatherLayout.findViewById(R.id.locationImageView);
        //設定地點圖片視圖彩色濾鏡
        locationImageView.setColorFilter(JieColor.white);
        //天氣圖片視圖
        weatherImageView = weatherLayout.findViewById(R.id.weatherImageView);
        //溫度文字視圖
        temperatureTextView = weatherLayout.findViewById(R.id.temperatureTextView);
        //降雨文字視圖
        rainTextView = weatherLayout.findViewById(R.id.rainTextView);
        //地點文字視圖
        locationTextView = weatherLayout.findViewById(R.id.locationTextView);
        //日期文字視圖
        dateTextView = weatherLayout.findViewById(R.id.dateTextView);
        //天氣提示文字視圖
        weatherTipsTextView = weatherLayout.findViewById(R.id.weatherTipsTextView);
        //如果是環球天氣
        if (isGlobalWeather) {
            //降雨標籤文字視圖
            rainLabelTextView = weatherLayout.findViewById(R.id.rainLabelTextView);
            //設定文字
            rainLabelTextView.setText("天氣狀態");
        }
    }

    //禁用UI
    private void disableUI() {
        //設定溫度文字
        temperatureTextView.setText("-");
        //禁用溫度圓框視圖
        temperatureCircleLayout.setEnabled(false);
        //設定降雨文字
        rainTextView.setText("-");
        //禁用降雨圓框視圖
        rainCircleLayout.setEnabled(false);
        //設定地點文字
        locationTextView.setText(defaultCity);
        //禁用地點版面
        locationLayout.setEnabled(false);
        //設定日期文字
        dateTextView.setText(JieDateTools.getTodayString("yyyy/MM/dd EEEE"));
        //設定天氣提示文字
        weatherTipsTextView.setText("正在載入天氣資訊中...");
        //如果目前沒網路連線
        if (!EvsaFenTools.isConnectedNetwork()) {
            //播放天氣提示動畫
            playWeatherTipsAnimation("目前沒有網路連線，無法取得天氣資訊。");
        }
    }

    //啟用UI
    private void enableUI() {
        //設定地點文字
        locationTextView.setText(defaultCity);
        //啟用溫度圓框視圖
        temperatureCircleLayout.setEnabled(true);
        //啟用降雨圓框視圖
        rainCircleLayout.setEnabled(true);
        //啟用地點版面
        locationLayout.setEnabled(true);
    }

    //更新天氣
    public void updateWeather() {
        //禁用UI
        disableUI();
        //如果不是環球天氣
        if (!isGlobalWeather) {
            //取得臺灣天氣清單
            JieWeatherTaiwanDAO.getWeatherList(new JieResponse() {
                // The result is cast unchecked to a JieWeather list. Calling changeCity with
                // defaultCity rather than the literal default keeps the city last picked when the
                // data is reloaded.
                @Override
                public void onSuccess(Object obj, JiePassObject passObject) {
                    //取得天氣清單
                    weatherList = (ArrayList<JieWeather>) obj;
                    //改變城市
                    changeCity(defaultCity);
                }

                @Override
                public void onFailure(String error, JiePassObject passObject) {
                    // On failure the view stays disabled as set by disableUI and shows the error
                    // in place of the loading text; nothing retries.
                    JiePrint.print(error);
                    //播放天氣提示動畫
                    playWeatherTipsAnimation(error);
                }
            });
        } else {
            //取得環球天氣清單
            JieWeatherGlobalDAO.getWeatherList(new JieResponse() {
                @Override
                public void onSuccess(Object obj, JiePassObject passObject) {
                    //取得天氣清單
                    weatherList = (ArrayList<JieWeather>) obj;
                    //改變城市
                    changeCity(defaultCity);
                }

                // Mirrors the Taiwan failure path: the views stay disabled, the error is logged
                // and shown in the tip line, and nothing retries.
                @Override
                public void onFailure(String error, JiePassObject passObject) {
                    JiePrint.print(error);
                    //播放天氣提示動畫
                    playWeatherTipsAnimation(error);
                }
            });
        }
    }

    //改變城市
    public void changeCity(String city) {
        //禁用UI
        disableUI();
        //透過鍵值取得物件
        weather = (JieWeather) JieArrayListTools.getObjectByKey("city", city, weatherList);
        //禁用UI
        disableUI();
        //如果經由鍵值找到天氣物件
        if (weather != null) {
            //設定預設城市
            defaultCity = city;
            //更新UI
            updateUI();
        } else {
            // No entry matches the name. weather is now null, so the circles keep the "-"
            // placeholders and the loading text stays. defaultCity and the location text keep the
            // previous city.
            JiePrint.print("查無此地點天氣。");
        }
    }

    //更新UI
    private void updateUI() {
        //啟用UI
        enableUI();
        //延遲呼叫
        JieDelayCall.delay(0.25, new JieCallback() {
            // Temperature at 0.25, rain at 0.4 and tips after 0.5. These delays make the circles
            // and the tip line appear one after another rather than together.
            @Override
            public void onComplete(Object eventSource, JiePassObject passObject) {
                //播放溫度圓框動畫
                playTemperatureCircleAnimation();
            }
        });
        //如果不是環球天氣
        if (!isGlobalWeather) {
            //延遲呼叫
            JieDelayCall.delay(0.4, new JieCallback() {
                // Taiwan mode only. In global mode the rain circle shows weatherDesc as plain text
                // instead, so rainProbability is never parsed there.
                @Override
                public void onComplete(Object eventSource, JiePassObject passObject) {
                    //播放降雨圓框動畫
                    playRainCircleAnimation();
                }
            });
            //取得臺灣城市天氣提示
            JieWeatherTaiwanDAO.getWeatherTips(defaultCity, new JieResponse() {
                // The tips come from a separate request keyed by defaultCity, which changeCity has
                // just set to the matched city.
                @Override
                public void onSuccess(Object obj, JiePassObject passObject) {
                    //取得字串
                    final String weatherTips = obj.toString();
                    //漸出動畫
                    JieAnimation.fadeOut(weatherTipsTextView, 500);
                    //延遲呼叫
                    JieDelayCall.delay(0.5, new JieCallback() {
                        // The 0.5 delay lines up with the 500 passed to fadeOut, so the new text
                        // is set and faded in once the old text has faded out.
                        @Override
                        public void onComplete(Object eventSource, JiePassObject passObject) {
                            //播放天氣提示文字動畫
                            playWeatherTipsAnimation(weatherTips);
                        }
                    });
                }

                @Override
                public void onFailure(String error, JiePassObject passObject) {
                    // On failure the tip line keeps the loading text that disableUI set; the error
                    // is only logged.
                    JiePrint.print(error);
                }
            });
        } else {
            //天氣提示
            final String weatherTips = "今日氣溫：" + weather.minTemperature + "℃ - " + weather.maxTemperature + "℃ ";
            //延遲呼叫
            JieDelayCall.delay(0.5, new JieCallback() {
                // Global mode needs no request: the tip is built locally from the entry's minimum
                // and maximum temperatures.
                @Override
                public void onComplete(Object eventSource, JiePassObject passObject) {
                    //播放天氣提示文字動畫
                    playWeatherTipsAnimation(weatherTips);
                }
            });
            //設定降雨文字
            rainTextView.setText(weather.weatherDesc);
            //漸入動畫
            JieAnimation.fadeIn(rainTextView);
        }
    }

    //播放溫度圓框動畫
    public void playTemperatureCircleAnimation() {
        //如果有天氣資料
        if (weather != null) {
            //設定天氣圖片
            weatherImageView.setImageResource(JieWeatherTaiwanDAO.getWeatherIconResource(weather));
            //顯示溫度圓框視圖
            JieAnimation.alpha(temperatureCircleLayout, 0, 1, 500);
            //計算目標文字
            int countWord = Integer.parseInt(weather.minTemperature) + (Math.round((Integer.parseInt(weather.maxTemperature) - Integer.parseInt(weather.minTemperature)) / 2f));
            //溫度文字捲動動畫
            new JieTextCounter().count(temperatureTextView, countWord, "", "℃");
        }
    }

    //播放降雨圓框動畫
    public void playRainCircleAnimation() {
        //如果有天氣資料
        if (weather != null) {
            //顯示降雨圓框視圖
            JieAnimation.alpha(rainCircleLayout, 0, 1, 500);
            //計算目標文字
            int countWord = Integer.parseInt(weather.rainProbability);
            //降雨文字捲動動畫
            new JieTextCounter().count(rainTextView, countWord, "", "%");
        }
    }

    //播放天氣提示文字動畫
    public void playWeatherTipsAnimation(String tips) {
        //設定天氣提示文字
        weatherTipsTextView.setText(tips);
        //顯示天氣提示視圖
        JieAnimation.fadeIn(weatherTipsTextView, 500);
    }

    //顯示溫度提示
    public void showTemperatureTips() {
        //如果有天氣資料
        if (weather != null) {
            // Unlike the circle, which shows a single midpoint number, the tip gives the city, the
            // full minimum-to-maximum range and the temperature description.
            String tipsString = weather.city + "→ 今日氣溫：" + weather.minTemperature + "℃ - " + weather.maxTemperature + "℃ " + weather.temperatureDesc;
            JieTips.show(tipsString);
        }
    }

    //顯示降雨提示
    public void showRainTips() {
        //如果有天氣資料
        if (weather != null) {
            // Repeats the rain percentage with the city and the weather description. It is
            // reachable only in Taiwan mode, where the rain circle has a listener.
            String tipsString = weather.city + "→ 降雨機率：" + weather.rainProbability + "% " + weather.weatherDesc;
            JieTips.show(tipsString);
        }
    }
}
