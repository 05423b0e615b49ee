/*
 * Wraps a TextView, keeping a reference to it and turning its background dark grey as soon as it
 * is constructed.
 */
package app.reader;

import android.graphics.Color;
import android.widget.TextView;

public class TextViewStyler {

    private TextView view;
    
    public TextViewStyler(TextView view){
        
        this.view = view;
        
        view.setBackgroundColor(Color.DKGRAY);
        
        new CountdownTimer(60);
        
        
    }
}
