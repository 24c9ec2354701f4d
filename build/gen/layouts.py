import os as _os
GEN=_os.path.dirname(_os.path.abspath(__file__)); BASE=_os.path.dirname(_os.path.dirname(GEN))
# Generates layout XML for each (layout, binding) pair from the binding class: slot 0 is the root,
# tagged "layout/NAME_0"; slots in sViewsWithIds get their ids; includes are <include>s under their
# parent slot; the other slots are tagged "binding_N". Views are listed flat, in slot order.
import re,os,glob,json,sys
ROOT=BASE+'/src/main/java'; OUT=BASE+'/src/main/res/layout'
os.makedirs(OUT,exist_ok=True)
bind={}
for f in glob.glob(ROOT+'/**/*.java',recursive=True):
    t=open(f,encoding='utf-8').read()
    if re.search(r'extends (android\.databinding\.)?ViewDataBinding\b',t):
        bind.setdefault(os.path.basename(f)[:-5],[]).append((f,t))
m=json.load(open(GEN+'/mapping.json'))['map']
pairs={}
for l,bs in m.items():
    if len(bs)==1: pairs[l]=bs[0]
for line in open(GEN+'/jobs-pairs.txt'):
    l,b=re.match(r'`(\w+)`/(?:\w+ )?(\w+)',line).groups(); pairs.setdefault(l,b)
if os.path.exists(GEN+'/res-needed.txt'):
    for line in open(GEN+'/res-needed.txt'):
        p=line.split('#')[0].split()
        if len(p)>=3 and p[0]=='layout-pair': pairs[p[1]]=p[2]
if os.path.exists(GEN+'/manual-pairs.txt'):
    for line in open(GEN+'/manual-pairs.txt'):
        if line.strip() and not line.startswith('#'):
            l,b=line.split()[:2]; pairs[l]=b
SIMPLE={'TextView','LinearLayout','ImageView','RelativeLayout','View','EditText','FrameLayout','Button','WebView','RadioButton','ScrollView','SeekBar','CheckBox','TextureView','ProgressBar','RadioGroup','ImageButton','Space','Switch','ListView','GridView','HorizontalScrollView','VideoView','Spinner','RatingBar','CheckedTextView','ViewStub'}
NOCHILD={'WebView','RecyclerView','XRecyclerView','FRecyclerView','SpeedRecyclerView','ViewPager','ListView','GridView','ScrollView','NestedScrollView','ChangeScrollView','HorizontalScrollView','SlidingTabLayout','ConvenientBanner','PlayerView','CalendarView','SwitchButton'}
BIG={'WebView','RecyclerView','XRecyclerView','FRecyclerView','SpeedRecyclerView','ViewPager','ListView','GridView','NestedScrollView','ScrollView','ChangeScrollView','PlayerView'}
def fqn(simple,t):
    if simple in SIMPLE or simple.startswith('android.widget.') or simple.startswith('android.view.') : return simple.split('.')[-1]
    if '.' in simple: return simple
    mm=re.search(r'import ([\w.]+\.%s);'%simple,t)
    if mm: return mm.group(1)
    pkg=re.search(r'package ([\w.]+);',t).group(1)
    return pkg+'.'+simple
report=[]
# ids each activity handles in doClick, per layout it shows (and the layouts those include)
allsrc={f:open(f,encoding='utf-8').read() for f in glob.glob(ROOT+'/**/*.java',recursive=True)}
def doclick_ids(t):
    # every doClick of the file: a row holder's doClick may come before the activity's own
    ids=set()
    for m in re.finditer(r'public void doClick\(View \w+\)\s*\{',t):
        i=m.end(); d=1
        while d and i<len(t): d+={'{':1,'}':-1}.get(t[i],0); i+=1
        ids|=set(re.findall(r'R\.id\.(\w+)',t[m.end():i]))
    return ids
click={}
for f,t in allsrc.items():
    cv=re.search(r'getContentView\(\)\s*\{\s*return\s+R\.layout\.(\w+)',t)
    if cv and re.search(r'extends\s+\w*Activity\b',t): click.setdefault(cv.group(1),set()).update(doclick_ids(t))
def includes_of(l):
    b=pairs.get(l)
    if not b or b not in bind: return []
    return re.findall(r'"(\w+)"',' '.join(re.findall(r'setIncludes\([^;]*',bind[b][0][1])))
for l in list(click):
    for inc in includes_of(l): click.setdefault(inc,set()).update(click[l])
def gen(layout,bname):
    if bname not in bind: report.append('NOBINDING %s %s'%(layout,bname)); return
    f,t=bind[bname][0]
    mb=re.search(r'mapBindings\(\s*\w+\s*,\s*\w+\s*,\s*(\d+)',t)
    if not mb: report.append('NOMAP %s %s'%(layout,bname)); return
    n=int(mb.group(1))
    ids={int(i):name for name,i in re.findall(r'\w+\.put\(\s*(?:[\w.]*R)\.id\.(\w+)\s*,\s*(\d+)\s*\)',t)}
    types={}
    for ty,i in re.findall(r'\(([\w.]+)\)\s*bindings\[(\d+)\]',t):
        types[int(i)]=ty
    incl={}
    for mm in re.finditer(r'setIncludes\(\s*(\d+)\s*,\s*new String\[\]\s*\{([^}]*)\}\s*,\s*new int\[\]\s*\{([^}]*)\}',t):
        p=int(mm.group(1))
        for nm,i in zip(re.findall(r'"(\w+)"',mm.group(2)),[int(x) for x in re.findall(r'\d+',mm.group(3))]):
            incl[i]=(p,nm)
    item = not any(layout.startswith(p) for p in ('activity_','fragment_','modlogin_activity','baselib_activity'))
    def el(i):
        ty=types.get(i,'View'); s=ty.split('.')[-1]
        tag=fqn(ty,t)
        if s.endswith('Binding'): report.append('INCLUDE-NOT-IN-SETINCLUDES %s slot %d'%(layout,i)); return ''
        if s=='View' and i not in types: tag='View'
        a=[]
        a.append('android:layout_width="match_parent"')
        if s in BIG and not item: a.append('android:layout_height="0dp" android:layout_weight="1"')
        elif s=='View' : a.append('android:layout_height="1dp"')
        else: a.append('android:layout_height="wrap_content"')
        if i in ids: a.append('android:id="@+id/%s"'%ids[i])
        else: a.append('android:tag="binding_%d"'%i)
        if i in ids and ids[i] in click.get(layout,()): a.append('android:onClick="doClick"')
        if s in ('LinearLayout','RadioGroup'): a.append('android:orientation="vertical"')
        if s=='Button': a.append('android:text="%s"'%((ids.get(i) or 'ok').replace('btn_','').replace('_',' ')))
        return tag,' '.join(a)
    children={0:[]}
    order=sorted(set(range(1,n))-set(incl))
    radio=[i for i in order if types.get(i,'').split('.')[-1]=='RadioGroup']
    for i in sorted(incl): children.setdefault(incl[i][0],[]).append(('inc',i))
    for i in order:
        s=types.get(i,'View').split('.')[-1]
        if s.endswith('Binding'): report.append('INCLUDE-NOT-IN-SETINCLUDES %s slot %d'%(layout,i)); continue
        if i not in types and i not in ids: continue  # slot never read
        if radio and s=='RadioButton' and i not in incl: children.setdefault(radio[0],[]).append(('v',i))
        else: children.setdefault('flat',[]).append(('v',i))
    def render(i,ind):
        tag,attrs=el(i)
        kids=children.get(i,[])
        if not kids: return '%s<%s %s />\n'%(ind,tag,attrs)
        return '%s<%s %s>\n%s%s</%s>\n'%(ind,tag,attrs,''.join(rk(k,ind+'    ') for k in kids),ind,tag)
    def rk(k,ind):
        kind,i=k
        if kind=='inc':
            # the included layout's root gives the size (a fixed-height title bar keeps it)
            return '%s<include layout="@layout/%s" />\n'%(ind,incl[i][1])
        return render(i,ind)
    rootty=types.get(0,'LinearLayout'); rs=rootty.split('.')[-1]
    roottag=fqn(rootty,t) if 0 in types else 'LinearLayout'
    for p in set(children)-{0,'flat'}:
        if types.get(p,'').split('.')[-1] in NOCHILD: report.append('CHILD-IN-NOCHILD %s slot %d'%(layout,p))
    ra=['xmlns:android="http://schemas.android.com/apk/res/android"','android:layout_width="match_parent"',
        'android:layout_height="%s"'%('wrap_content' if item else 'match_parent'),'android:tag="layout/%s_0"'%layout]
    if 0 in ids: ra.append('android:id="@+id/%s"'%ids[0])
    if rs in ('LinearLayout','RadioGroup'): ra.append('android:orientation="vertical"')
    body=''.join(rk(k,'    ') for k in children.get(0,[]))
    flat=children.get('flat',[])
    if rs in ('LinearLayout','RadioGroup'):
        body+=''.join(rk(k,'    ') for k in flat)
    elif rs in NOCHILD:
        if flat or children.get(0): report.append('ROOT-NOCHILD %s %s'%(layout,rs))
        if rs in ('ScrollView','NestedScrollView','ChangeScrollView') and (flat or children.get(0)):
            body='    <LinearLayout android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="vertical">\n'+''.join(rk(k,'        ') for k in children.get(0,[])+flat)+'    </LinearLayout>\n'
    elif flat:
        top='48dp' if children.get(0) else '0dp'
        body+='    <LinearLayout android:layout_width="match_parent" android:layout_height="%s" android:layout_marginTop="%s" android:orientation="vertical">\n%s    </LinearLayout>\n'%('wrap_content' if item else 'match_parent',top,''.join(rk(k,'        ') for k in flat))
    xml='<?xml version="1.0" encoding="utf-8"?>\n<!-- Plain layout with the views that %s binds, in its slot order. -->\n<%s %s>\n%s</%s>\n'%(bname,roottag,'\n    '.join(ra),body,roottag)
    if not body: xml='<?xml version="1.0" encoding="utf-8"?>\n<!-- Plain layout with the views that %s binds, in its slot order. -->\n<%s %s />\n'%(bname,roottag,'\n    '.join(ra))
    open(os.path.join(OUT,layout+'.xml'),'w').write(xml)
for l,b in sorted(pairs.items()):
    if os.path.exists(BASE+'/src/main/res/layout/%s.xml'%l) and '--force' not in sys.argv:
        if 'Plain layout with the views' not in open(BASE+'/src/main/res/layout/%s.xml'%l).read(): continue
    gen(l,b)
json.dump(pairs,open(GEN+'/pairs.json','w'),indent=1)
print('\n'.join(report)); print(len(pairs),'pairs')
