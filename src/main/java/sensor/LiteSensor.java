/*
 * Wraps the device's default accelerometer so a caller can attach and detach its own
 * SensorEventListener. The constructor looks the sensor up once. start and paused then register
 * and unregister the caller's listener against it.
 */
package sensor;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class LiteSensor {

	Sensor sensor;
	SensorManager sensorManager;
	
	
	public LiteSensor(Activity activity)
	{
		sensorManager = (SensorManager) activity
				.getSystemService(Context.SENSOR_SERVICE);
		
			// getDefaultSensor returns null on a device with no accelerometer, so later
			// registration has no sensor to attach to.
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				
	}
	
	public void start(SensorEventListener listener)
	{
		// SENSOR_DELAY_FASTEST asks for events as often as the hardware can deliver them.
		sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
	}
	
	public void paused(SensorEventListener listener)
	{
		// Without a sensor argument, this detaches the listener from every sensor it was
		// registered for, not just the accelerometer.
		sensorManager.unregisterListener(listener);
	}
	
	/*
	 * TYPE_ACCELEROMETER= 1 //加速度传感器
	 * TYPE_GRAVITY= 9 //重力传感器；
	 */
	
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	public void onSensorChanged(SensorEvent event) {
		
		float x = event.values[0]; //x轴加速度
		float y = event.values[1]; //y轴加速度
		float z = event.values[2]; //z轴加速度

		
	}

}
